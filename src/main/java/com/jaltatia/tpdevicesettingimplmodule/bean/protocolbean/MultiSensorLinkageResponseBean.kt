package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Top-level wrapper matching the "multi_sensor_linkage" key of the reply.
 */
data class MultiSensorLinkageResponseBean(
    @JsonKeyName("multi_sensor_linkage")
    val multiSensorLinkage: MultiSensorLinkage? = null
)
