package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields without a SerializedName annotation use their Kotlin name as key; manualConfig is a string, not a
 * config object.
 */
data class OblaVikSensorReqInfoBean(
    val name:String? = null,
    @SerializedName("sensor_id")
    var id:Int? = null,
    val frequency:Int? = null,
    @SerializedName("vendor")
    val vendorId:Int? = null,
    val type:Int? = null,
    val variants:List<String>? = null,
    @SerializedName("warning_rules")
    val warningRules:List<OblaVikSensorWarningRule>? = null,
    val protocol:Int? = null,
    val mode:Int? = null,
    val version:Int? = null,
    @SerializedName("manual_config")
    val manualConfig:String? = null,
    @SerializedName("start_index")
    val startIndex:Int? = null

)
