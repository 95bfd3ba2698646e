package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both points are kept as strings and are never parsed here.
 */
data class CutMapAreaBean(
    @c_2("map_id")
    var mapID: Int? = null,
    @c_2("point_1")
    var pointOne: String? = null,
    @c_2("point_2")
    var pointTwo: String? = null,
    @c_2("area_id")
    var areaID: Int? = null
)
