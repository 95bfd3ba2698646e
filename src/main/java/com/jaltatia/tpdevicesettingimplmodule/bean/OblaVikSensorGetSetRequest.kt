/*
 * Pairs a method string with sensor configs keyed by string, both nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class OblaVikSensorGetSetRequest(
    val method: String? = null,
    val sensor: Map<String, OblaVikSensorConfig>? = null
)
