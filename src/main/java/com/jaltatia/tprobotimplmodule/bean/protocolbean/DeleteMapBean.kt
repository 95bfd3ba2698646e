package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the map_id key that names the map to delete.
 */
data class DeleteMapBean(
    @c_2("map_id")
    var mapID: Int? = null
)
