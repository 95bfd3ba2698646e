package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The annotation maps totalNum to the total_num key; day stays nullable.
 */
data class LatestDayRespBean(
    val day: String? = null,
    @c_2("total_num") val totalNum: Int
)
