package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 区域清扫
 */
data class MapAreaCleaningBean(
    @c_2("area_id")
    var areaID: Int? = null,
    var enabled: String? = null,
    @c_2("clean_times")
    var cleanTimes: Int? = null,
    var suction: String? = null,
    @c_2("water_yield")
    var waterYield: String? = null,
    @c_2("mopping_mode")
    var moppingMode: String? = null,
    @c_2("clean_method")
    var cleanMethod: Int? = null,
)
