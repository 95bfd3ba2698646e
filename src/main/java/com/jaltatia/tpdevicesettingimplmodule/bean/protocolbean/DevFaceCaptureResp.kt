/*
 * Models a device reply: error_code is a plain Int, while both sections stay null when the reply
 * omits them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevFaceCaptureResp(
    @SerializedName("error_code")
    val errorCode: Int,
    val cyvenix: DevFaceCaptureBean? = null,
    @SerializedName("cyvenix_push_plan")
    val cyvenixPushPlan: DevFacePushPlanResp? = null
)
