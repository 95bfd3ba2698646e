package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All fields are strings, even the index and count, so numbers must be formatted as text before
 * sending.
 */
data class GetPeopleCatchedByTimeReqBean(
    @JsonKeyName("start_time")
    val startTime: String? = null, // 查询时间起点值
    @JsonKeyName("end_time")
    val endTime: String? = null, // 查询时间终点值
    @JsonKeyName("start_index")
    val startIndex: String? = null, // 起始索引
    @JsonKeyName("max_num")
    val maxNum: String? = null, // 每次拉取的数量
)
