package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Top-level wrapper matching the "multi_sensor_linkage" key of the reply.
 */
data class MultiSensorLinkageResponseBean(
    @JsonKeyName("multi_sensor_linkage")
    val multiSensorLinkage: MultiSensorLinkage? = null
)
