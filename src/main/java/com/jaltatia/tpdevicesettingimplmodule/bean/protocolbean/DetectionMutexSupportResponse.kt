package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields stay null when absent, so callers must check errorCode and capability.
 */
data class DetectionMutexSupportResponse(
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    @JsonKeyName("detection_capability")
    val capability: DetectionMutexSupportCapability? = null
)
