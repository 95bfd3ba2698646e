/*
 * Holds battery input and output wattage, capacity and percent, which Gson maps from snake_case
 * JSON keys; each field is null when its key is missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * Every value stays a nullable string, so callers must parse and null-check the numbers
 * themselves.
 */
data class OblaVikBatteryTotalInfo(
    @SerializedName("input_watt")
    val inputWatt: String? = null,
    @SerializedName("output_watt")
    val outputWatt: String? = null,
    @SerializedName("battery_capacity")
    val batteryCapacity: String? = null,
    @SerializedName("battery_percent")
    val batteryPercent: String? = null
)
