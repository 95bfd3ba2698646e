package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Keys with underscores map to camelCase fields through SerializedName; suction matches its own name,
 * and every field defaults to null.
 */
data class GlobalCleaningConfigBean(
    var suction:String?=null,
    @SerializedName("water_yield")
    var waterYield:String?=null,
    @SerializedName("clean_times")
    var cleanTimes:Int?=null,
    @SerializedName("mopping_mode")
    var moppingMode:String?=null,
    @SerializedName("clean_method")
    var cleanMethod:Int?=null,
)
