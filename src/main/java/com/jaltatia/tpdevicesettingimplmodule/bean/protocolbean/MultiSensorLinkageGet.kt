/*
 * Carries an optional multi_sensor_linkage string map and passes "get" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MultiSensorLinkageGet(
    @SerializedName("multi_sensor_linkage")
    val multiSensorLinkage: Map<String, String>? = null
) : Method(
    "get"
)
