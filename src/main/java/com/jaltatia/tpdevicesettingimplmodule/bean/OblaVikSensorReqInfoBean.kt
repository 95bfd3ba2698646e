package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields without a c_2 annotation use their Kotlin name as key; manualConfig is a string, not a
 * config object.
 */
data class OblaVikSensorReqInfoBean(
    val name:String? = null,
    @c_2("sensor_id")
    var id:Int? = null,
    val frequency:Int? = null,
    @c_2("vendor")
    val vendorId:Int? = null,
    val type:Int? = null,
    val variants:List<String>? = null,
    @c_2("warning_rules")
    val warningRules:List<OblaVikSensorWarningRule>? = null,
    val protocol:Int? = null,
    val mode:Int? = null,
    val version:Int? = null,
    @c_2("manual_config")
    val manualConfig:String? = null,
    @c_2("start_index")
    val startIndex:Int? = null

)
