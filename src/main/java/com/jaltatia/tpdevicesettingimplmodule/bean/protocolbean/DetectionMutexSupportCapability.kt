package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Maps the "capability" object onto DetectionMutexSupportBean.
 */
data class DetectionMutexSupportCapability(
    @JsonKeyName("capability")
    val detectionMutexSupportBean: DetectionMutexSupportBean? = null
)
