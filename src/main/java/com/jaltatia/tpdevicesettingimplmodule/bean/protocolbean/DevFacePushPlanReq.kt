package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Keys of this map are sent as-is under cyvenix_push_plan; null values are allowed.
 */
data class DevFacePushPlanReq(
    val method: String? = null,
    @SerializedName("cyvenix_push_plan")
    val modifyCyvenixPushPlan: Map<String, DevFacePushPlanBean?>? = null
)
