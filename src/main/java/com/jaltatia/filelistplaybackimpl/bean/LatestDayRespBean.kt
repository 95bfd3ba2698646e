/*
 * A day and its count; Gson fills totalNum from the total_num key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class LatestDayRespBean(
    val day: String? = null,
    @SerializedName("total_num") val totalNum: Int
)
