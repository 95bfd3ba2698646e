package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * Maps the "capability" object onto DetectionMutexSupportBean.
 */
data class DetectionMutexSupportCapability(
    @JsonKeyName("capability")
    val detectionMutexSupportBean: DetectionMutexSupportBean? = null
)
