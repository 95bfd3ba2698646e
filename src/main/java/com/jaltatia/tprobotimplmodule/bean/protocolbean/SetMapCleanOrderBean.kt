/*
 * Pairs an area-order string with a map id; @SerializedName maps both to snake_case JSON keys.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetMapCleanOrderBean(

    /**
     * JSON字段定义:
     * area_order: 清洁区域的排列顺序
     */
    @SerializedName("area_order")
    var areaOrder: String? = null,

    /**
     * JSON字段定义:
     * map_id: 地图id
     */
    @SerializedName("map_id")
    var mapID: Int? = null
)
