/*
 * Holds battery readings parsed by Gson, with every field nullable, and converts them into a
 * BatteryInfoBean that has no nulls. Several readings arrive as lists and become primitive arrays
 * during conversion. Any missing value is replaced by a zero or an empty default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson leaves absent
 * keys as null.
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
) {

    // 用于将 BatteryInfo 转换为 BatteryInfoBean
    fun transferToBatteryInfoBean(): BatteryInfoBean {
        // Null scalars become 0 and null lists become empty arrays, except percent, which becomes
        // the one-element array [0F]; e.g. percent = null and temp = null yield percent [0.0] and
        // temp [].
        return BatteryInfoBean(
            type = type ?: 0,
            status = status ?: 0,
            insertStatus = insertStatus?.toIntArray() ?: intArrayOf(),
            illegalStatus = illegalStatus?.toIntArray() ?: intArrayOf(),
            overrunStatus = overrunStatus?.toIntArray() ?: intArrayOf(),
            percent = percent?.toFloatArray() ?: floatArrayOf(0F),
            temp = temp?.toIntArray() ?: intArrayOf(),
            inputWatt = inputWatt ?: 0F,
            outputWatt = outputWatt ?: 0F,
            envTemp = envTemp ?: 0
        )
    }
}
