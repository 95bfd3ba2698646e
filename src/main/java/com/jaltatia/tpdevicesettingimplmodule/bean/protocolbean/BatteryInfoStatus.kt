/*
 * Battery status reply whose snake_case JSON keys map to camelCase fields through Gson.
 * Per-battery readings arrive as lists, while input watt, output watt and env temp are single
 * Floats.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must check each one, including the
 * lists, before reading it.
 */
data class BatteryInfoStatus(
    val status: Int? = null,
    val type: Int? = null,
    @SerializedName("insert_status")
    val insertStatusList: List<String>? = null,
    @SerializedName("illegal_status")
    val illegalStatusList: List<String>? = null,
    @SerializedName("overrun_status")
    val overrunStatusList: List<String>? = null,
    @SerializedName("percent")
    val percentList: List<Float>? = null,//电池电量
    @SerializedName("temp")
    val tempList: List<Int>? = null, //电池温度
    @SerializedName("input_watt")
    val inputWatt: Float? = null,
    @SerializedName("output_watt")
    val outputWatt: Float? = null,
    @SerializedName("env_temp")
    val envTemp: Float? = null
)
