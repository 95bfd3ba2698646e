package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is nullable, so a reply may omit any array; entries are read by index across the
 * arrays.
 */
data class MediaListResponse(
    @JsonKeyName("start_time")
    val startTime: Array<String>?,
    @JsonKeyName("end_time")
    val endTime : Array<String>?,
    val size: IntArray?,
    @JsonKeyName("event_type")
    val eventType: IntArray?,
    @JsonKeyName("file_id")
    val fileID: Array<String>?,
    val channel: IntArray?
)
