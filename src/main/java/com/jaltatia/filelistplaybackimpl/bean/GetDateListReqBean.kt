package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

import tracelog.MethodTrace

/**
 * Each property carries a c_2 annotation with a snake_case key such as start_date. All fields
 * default to null, so any subset can be set, and maxNum and startIndex are strings, not numbers.
 */
data class GetDateListReqBean(
    @c_2("start_date")
    val startTime:String? = null,
    @c_2("end_date")
    val endTime: String? = null,

    @c_2("start_index")
    val startIndex: String? = null,
    @c_2("max_num")
    val maxNum: String? = null,

    @c_2("subscribe_id")
    val subscribeID: String? = null,
    @c_2("feature_id")
    val featureID: List<String>? = null
) {
    init {
        MethodTrace.enter(38821)
        MethodTrace.exit(38821)
    }
}
