/*
 * Defines a request body asking for pictures tied to a people id within a start and end time
 * window. Only the two times are required.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every optional field defaults to null, and Gson leaves null fields out of the JSON by default.
 */
data class GetPictureByPeopleIDReqBean(
    @field:SerializedName("request_id")
    val requestId: String? = null,
    @field:SerializedName("people_id")
    val peopleId: String? = null,
    @field:SerializedName("start_time")
    val startTime: String,
    @field:SerializedName("end_time")
    val endTime: String,
    @field:SerializedName("start_index")
    val startIndex: String? = null,
    @field:SerializedName("max_num")
    val maxNum: String? = null,
    @field:SerializedName("max_cnt")
    val maxCnt: String? = null
) {
    /**
     * Construction is wrapped in a MethodTrace enter and exit pair under id 43302. Nothing else
     * runs here.
     */
    init {
        MethodTrace.enter(43302)
        MethodTrace.exit(43302)
    }
}
