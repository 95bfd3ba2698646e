/*
 * Pairs a non-null enabled string with a plan string serialized as "push_plan_1".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushPlanBean(
    val enabled: String,
    @SerializedName("push_plan_1")
    val pushPlan: String
)
