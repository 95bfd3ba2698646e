/*
 * Cleaning state for Gson: the area and time counts are read as Int, and location as a String
 * under its own name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CleaningStateBean(
    @field:SerializedName("cleaning_area")
    var cleaningArea: Int? = null,
    @field:SerializedName("cleaning_time")
    var cleaningTime: Int? = null,
    var location: String? = null,
)
