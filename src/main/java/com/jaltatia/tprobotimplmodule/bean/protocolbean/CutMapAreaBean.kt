/*
 * Gson-mapped payload naming a map, an area and two corner points held as strings; absent keys
 * stay null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CutMapAreaBean(
    @SerializedName("map_id")
    var mapID: Int? = null,
    @SerializedName("point_1")
    var pointOne: String? = null,
    @SerializedName("point_2")
    var pointTwo: String? = null,
    @SerializedName("area_id")
    var areaID: Int? = null
)
