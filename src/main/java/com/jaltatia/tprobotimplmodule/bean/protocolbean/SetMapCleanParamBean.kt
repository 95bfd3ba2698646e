package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * mapID and cleanParam are both nullable Ints that stay null unless set.
 */
data class SetMapCleanParamBean(

    /**
     * JSON字段定义:
     * map_id: 地图id
     */
    @c_2("map_id")
    var mapID: Int? = null,

    /**
     * JSON字段定义:
     * clean_param: 清洁模式
     */
    @c_2("clean_param")
    var cleanParam: Int? = null
)
