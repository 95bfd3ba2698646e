package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Virtual wall with two endpoint strings; all fields may be null.
 */
data class MapWallInfoBean(
        @c_2(value = "wall_id")
        var wallID: Int? = null,

        @c_2(value = "wall_point_1")
        var wallPointOne: String? = null,

        @c_2(value = "wall_point_2")
        var wallPointTwo: String? = null
)
