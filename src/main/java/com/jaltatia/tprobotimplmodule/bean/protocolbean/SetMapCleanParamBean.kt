/*
 * Pairs a map id with an integer cleaning parameter, both nullable, mapped to snake_case JSON keys
 * by @SerializedName.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetMapCleanParamBean(

    /**
     * JSON字段定义:
     * map_id: 地图id
     */
    @SerializedName("map_id")
    var mapID: Int? = null,

    /**
     * JSON字段定义:
     * clean_param: 清洁模式
     */
    @SerializedName("clean_param")
    var cleanParam: Int? = null
)
