/*
 * Request body for a device channel's push plan: deviceId, channelId and pushPlanConfig are
 * required, while the plan text, plan id, plan id list and enable flag default to null when a call
 * omits them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RingPeopleVisitPushPlanReq(val deviceId: String,
                                      val channelId: Int,
                                      val pushPlanConfig: Int,
                                      val msgPushPlan: String? = null,
                                      val msgPushPlanIdList: ArrayList<String>? = null,
                                      val msgPushPlanId: String? = null,
                                      val isEnable: Boolean? = null
)
