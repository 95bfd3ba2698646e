package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * All fields default to null, and the paging values start_index and max_num are strings, not
 * numbers.
 */
data class PetGetDateListReqBean(
    @JsonKeyName("start_date")
    val startTime: String? = null,
    @JsonKeyName("end_date")
    val endTime: String? = null,
    @JsonKeyName("start_index")
    val startIndex: String? = null,
    @JsonKeyName("max_num")
    val maxNum: String? = null,
    @JsonKeyName("subscribe_id")
    val subscribeID: String? = null,
    @JsonKeyName("feature_id")
    val featureID: MutableList<String>? = null
){
    /**
     * The trace calls open and close an entry with the same id, 49516.
     */
    init {
        MethodTrace.enter(49516)
        MethodTrace.exit(49516)
    }
}
