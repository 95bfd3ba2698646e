/*
 * Gson-mapped record of one wall: an integer ID and two end points kept as strings; any absent key
 * stays null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MapWallInfoBean(
        @SerializedName(value = "wall_id")
        var wallID: Int? = null,

        @SerializedName(value = "wall_point_1")
        var wallPointOne: String? = null,

        @SerializedName(value = "wall_point_2")
        var wallPointTwo: String? = null
)
