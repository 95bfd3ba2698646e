package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * Each property carries a SerializedName annotation with a snake_case key such as start_date. All fields
 * default to null, so any subset can be set, and maxNum and startIndex are strings, not numbers.
 */
data class GetDateListReqBean(
    @SerializedName("start_date")
    val startTime:String? = null,
    @SerializedName("end_date")
    val endTime: String? = null,

    @SerializedName("start_index")
    val startIndex: String? = null,
    @SerializedName("max_num")
    val maxNum: String? = null,

    @SerializedName("subscribe_id")
    val subscribeID: String? = null,
    @SerializedName("feature_id")
    val featureID: List<String>? = null
) {
    init {
        MethodTrace.enter(38821)
        MethodTrace.exit(38821)
    }
}
