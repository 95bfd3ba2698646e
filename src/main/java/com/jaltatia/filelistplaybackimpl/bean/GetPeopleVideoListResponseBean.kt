/*
 * Gson-mapped video-list response holding nullable lists of start times, end times and background
 * picture paths.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPeopleVideoListResponseBean(
    @SerializedName("start_time")
    val startTime: List<String>?,

    @SerializedName("end_time")
    val endTime: List<String>?,

    @SerializedName("background_pic_path")
    val backgroundPicPath: List<String>?
)
