package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Fields default to null, so absent keys leave them null rather than zero.
 */
data class CleaningStateBean(
    @field:JsonKeyName("cleaning_area")
    var cleaningArea: Int? = null,
    @field:JsonKeyName("cleaning_time")
    var cleaningTime: Int? = null,
    var location: String? = null,
)
