/*
 * Holds the query parameters for a media list request. Gson writes each camel-case field under the
 * snake_case key given by its SerializedName annotation.
 */
package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName

data class GetMediaListBean(
    val channel: IntArray,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("end_time")
    val endTIme: String,
    @SerializedName("event_type")
    val eventType: IntArray,
    @SerializedName("media_type")
    val mediaType: IntArray,
    @SerializedName("start_index")
    val startIndex: Int,
    @SerializedName("max_num")
    val maxNum: Int
)
