package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 请求载入某张地图
 */
data class LoadMapBean(
    @SerializedName("map_id")
    var mapID: Int? = null
)
