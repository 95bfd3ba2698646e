package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Only startTime and endTime are required. Every other field defaults to null. Paging values are
 * passed as strings.
 */
data class GetPictureByPeopleIDReqBean(
    @field:c_2("request_id")
    val requestId: String? = null,
    @field:c_2("people_id")
    val peopleId: String? = null,
    @field:c_2("start_time")
    val startTime: String,
    @field:c_2("end_time")
    val endTime: String,
    @field:c_2("start_index")
    val startIndex: String? = null,
    @field:c_2("max_num")
    val maxNum: String? = null,
    @field:c_2("max_cnt")
    val maxCnt: String? = null
) {
    /**
     * Runs on every construction, including copy(), so each instance logs one enter/exit pair
     * under 43302.
     */
    init {
        MethodTrace.enter(43302)
        MethodTrace.exit(43302)
    }
}
