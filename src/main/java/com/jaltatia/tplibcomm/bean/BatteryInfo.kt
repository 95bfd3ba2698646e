/*
 * Holds one battery status snapshot parsed from JSON, with snake_case keys mapped by
 * SerializedName.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so any key missing from the input is left null.
 */
data class BatteryInfo(
    val type: Int? = null,
    val status: Int? = null,
    @SerializedName("insert_status")
    val insertStatus: ArrayList<Int>? = null,
    @SerializedName("illegal_status")
    val illegalStatus: ArrayList<Int>? = null,
    @SerializedName("overrun_status")
    val overrunStatus: ArrayList<Int>? = null,
    val percent: ArrayList<Float>? = null,
    val temp: ArrayList<Int>? = null,
    @SerializedName("input_watt")
    val inputWatt: Float? = null,
    @SerializedName("output_watt")
    val outputWatt: Float? = null,
    @SerializedName("env_temp")
    val envTemp: Int? = null
)
