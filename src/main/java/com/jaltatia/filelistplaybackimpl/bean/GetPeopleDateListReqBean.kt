/*
 * Request body that carries a date range and an optional person ID.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Both dates must be given when the object is built, and only peopleID may be null.
 */
data class GetPeopleDateListReqBean(
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("people_id")
    val peopleID: String? = null,
)
