/*
 * Carries a device's list-row readings as nullable strings, all defaulting to null.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

data class OblaVikInfoInDevList(
    val status: String? = null,
    val inputWatt: String? = null,
    val outputWatt: String? = null,
    val batteryPercent: String? = null
)
