package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 区域清扫
 */
data class MapAreaCleaningBean(
    @SerializedName("area_id")
    var areaID: Int? = null,
    var enabled: String? = null,
    @SerializedName("clean_times")
    var cleanTimes: Int? = null,
    var suction: String? = null,
    @SerializedName("water_yield")
    var waterYield: String? = null,
    @SerializedName("mopping_mode")
    var moppingMode: String? = null,
    @SerializedName("clean_method")
    var cleanMethod: Int? = null,
)
