package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Names two areas of one map; the pair order is as sent.
 */
data class MergeMapAreaBean(
        @c_2(value = "map_id")
        var mapID: Int? = null,

        @c_2(value = "area_id_1")
        var areaIDOne: Int? = null,

        @c_2(value = "area_id_2")
        var areaIDTwo: Int? = null

)
