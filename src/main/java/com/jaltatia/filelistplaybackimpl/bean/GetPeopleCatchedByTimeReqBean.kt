/*
 * Request body for people captured within a time range, paged by start index and count.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * All four values are sent as strings, and Gson leaves out null ones by default.
 */
data class GetPeopleCatchedByTimeReqBean(
    @SerializedName("start_time")
    val startTime: String? = null, // 查询时间起点值
    @SerializedName("end_time")
    val endTime: String? = null, // 查询时间终点值
    @SerializedName("start_index")
    val startIndex: String? = null, // 起始索引
    @SerializedName("max_num")
    val maxNum: String? = null, // 每次拉取的数量
)
