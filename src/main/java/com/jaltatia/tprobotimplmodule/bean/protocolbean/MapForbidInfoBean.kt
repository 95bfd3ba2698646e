package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Forbidden zone with four corner points kept as strings; every field is nullable, so a missing
 * JSON key stays null.
 */
data class MapForbidInfoBean(
        @c_2(value = "forbid_area_id")
        var forbidAreaID: Int? = null,

        @c_2(value = "point_upper_left")
        var pointUpperLeft: String? = null,

        @c_2(value = "point_lower_left")
        var pointLowerLeft: String? = null,

        @c_2(value = "point_upper_right")
        var pointUpperRight: String? = null,

        @c_2(value = "point_lower_right")
        var pointLowerRight: String? = null
)
