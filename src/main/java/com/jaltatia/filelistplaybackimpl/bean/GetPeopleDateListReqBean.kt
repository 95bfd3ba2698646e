package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Start and end dates are required; people ID is optional and may be omitted.
 */
data class GetPeopleDateListReqBean(
    @JsonKeyName("start_date")
    val startDate: String,
    @JsonKeyName("end_date")
    val endDate: String,
    @JsonKeyName("people_id")
    val peopleID: String? = null,
)
