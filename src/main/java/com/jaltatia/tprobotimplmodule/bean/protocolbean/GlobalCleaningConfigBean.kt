package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Keys with underscores map to camelCase fields through JsonKeyName; suction matches its own name,
 * and every field defaults to null.
 */
data class GlobalCleaningConfigBean(
    var suction:String?=null,
    @JsonKeyName("water_yield")
    var waterYield:String?=null,
    @JsonKeyName("clean_times")
    var cleanTimes:Int?=null,
    @JsonKeyName("mopping_mode")
    var moppingMode:String?=null,
    @JsonKeyName("clean_method")
    var cleanMethod:Int?=null,
)
