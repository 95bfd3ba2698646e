/*
 * Every field is nullable and defaults to null, so readers must handle a config missing any part.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

data class SensorDBConfig(
    var sensorDB : String? = null,
    val vendor: List<String>? = null,
    val type: List<String>? = null,
    val version: List<String>? = null,
    val variants: Map<String,SensorVariant>? = null,
    val protocol: List<SensorProtocol>? = null
)
