package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Request envelope; the cyvenix and cyvenix_push_plan sections share one item type.
 */
data class DevFaceCaptureReq(
    val method: String? = null,
    val cyvenix: DevFaceCaptureReqBean? = null,
    @SerializedName("cyvenix_push_plan")
    val cyvenixPushPlan: DevFaceCaptureReqBean? = null
)
