package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request for catches in a time range; every field, including index and count, is sent as a
 * string.
 */
data class GetPetCatchedByTimeReqBean(
    @JsonKeyName("start_time") val startTime: String? = null,
    @JsonKeyName("end_time") val endTime: String? = null,
    @JsonKeyName("start_index") val startIndex: String? = null,
    @JsonKeyName("max_num") val maxNum: String? = null
)
