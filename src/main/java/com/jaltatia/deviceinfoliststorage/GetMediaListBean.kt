package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Array fields compare by reference in the generated equals and hashCode, so two beans with equal
 * contents are not equal.
 */
data class GetMediaListBean(
    val channel: IntArray,
    @JsonKeyName("user_id")
    val userId: Int,
    @JsonKeyName("start_time")
    val startTime: String,
    @JsonKeyName("end_time")
    val endTIme: String,
    @JsonKeyName("event_type")
    val eventType: IntArray,
    @JsonKeyName("media_type")
    val mediaType: IntArray,
    @JsonKeyName("start_index")
    val startIndex: Int,
    @JsonKeyName("max_num")
    val maxNum: Int
)
