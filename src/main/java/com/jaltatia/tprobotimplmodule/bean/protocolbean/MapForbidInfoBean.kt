/*
 * Gson maps this record to and from JSON: an integer forbidden-area ID and four corner points,
 * each kept as an unparsed string.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves it null.
 */
data class MapForbidInfoBean(
        @SerializedName(value = "forbid_area_id")
        var forbidAreaID: Int? = null,

        @SerializedName(value = "point_upper_left")
        var pointUpperLeft: String? = null,

        @SerializedName(value = "point_lower_left")
        var pointLowerLeft: String? = null,

        @SerializedName(value = "point_upper_right")
        var pointUpperRight: String? = null,

        @SerializedName(value = "point_lower_right")
        var pointLowerRight: String? = null
)
