package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body that asks for the multi_sensor_linkage section with the "get" method.
 */
data class MultiSensorLinkageGet(
    @JsonKeyName("multi_sensor_linkage")
    val multiSensorLinkage: Map<String, String>? = null
) : Method(
    "get"
)
