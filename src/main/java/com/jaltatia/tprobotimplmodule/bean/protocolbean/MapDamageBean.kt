package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * map_num and map_name are the wire keys; both stay null when the reply lacks them.
 */
data class MapDamageBean (
    @c_2("map_num")
    var mapNum: Int? = null,
    @c_2("map_name")
    var mapName: String? = null,
)
