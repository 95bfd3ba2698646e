/*
 * Holds the multi-floor enabled flag as a string, not a Boolean, plus a map id under the key
 * map_id.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetMultiFloorsConfigBean(

    /**
     * JSON字段定义:
     * enabled: 多层地图功能是否开启
     */
    var enabled: String? = null,

    /**
     *   JSON字段定义:
     *   map_id: 地图id
     */
    @SerializedName("map_id")
    var mapID: Int? = null
)
