package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null, so a reply missing any key still parses; the list fields appear to
 * hold one entry per battery.
 */
data class BatteryInfoStatus(
    val status: Int? = null,
    val type: Int? = null,
    @c_2("insert_status")
    val insertStatusList: List<String>? = null,
    @c_2("illegal_status")
    val illegalStatusList: List<String>? = null,
    @c_2("overrun_status")
    val overrunStatusList: List<String>? = null,
    @c_2("percent")
    val percentList: List<Float>? = null,//电池电量
    @c_2("temp")
    val tempList: List<Int>? = null, //电池温度
    @c_2("input_watt")
    val inputWatt: Float? = null,
    @c_2("output_watt")
    val outputWatt: Float? = null,
    @c_2("env_temp")
    val envTemp: Float? = null
)
