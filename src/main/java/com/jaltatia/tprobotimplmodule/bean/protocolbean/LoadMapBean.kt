package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 请求载入某张地图
 */
data class LoadMapBean(
    @JsonKeyName("map_id")
    var mapID: Int? = null
)
