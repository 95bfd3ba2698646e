package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the snake_case key in its SerializedName annotation, and every field is nullable, so
 * keys absent from a message stay null.
 */
data class CurrentMapBean(
    @SerializedName("map_id")
    var mapID: Int? = null,
    @SerializedName("map_num")
    var mapNum: Int? = null,
    @SerializedName("all_map_id")
    var allMapID: String? = null,
    @SerializedName("map_name")
    var mapName: String? = null,
    @SerializedName("update_time")
    var updateTime: String? = null,
    @SerializedName("file_update_time")
    var fileUpdateTime: String? = null
)
