/*
 * Identifies a sensor by numeric vendor, type and version, each defaulting to 0, plus an optional
 * list of variant names.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

data class SensorProfile(
    val vendor: Int = DEFAULT_VENDOR,
    val type: Int = DEFAULT_TYPE,
    val version: Int = DEFAULT_VERSION,
    val variants: List<String>? = null
){

    companion object{
        const val DEFAULT_VENDOR = 0
        const val DEFAULT_TYPE = 0
        const val DEFAULT_VERSION = 0

    }
}
