/*
 * Holds the media list reply as separate nullable arrays. Gson leaves a field null when its key is
 * missing from the JSON.
 */
package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName

data class MediaListResponse(
    @SerializedName("start_time")
    val startTime: Array<String>?,
    @SerializedName("end_time")
    val endTime : Array<String>?,
    val size: IntArray?,
    @SerializedName("event_type")
    val eventType: IntArray?,
    @SerializedName("file_id")
    val fileID: Array<String>?,
    val channel: IntArray?
)
