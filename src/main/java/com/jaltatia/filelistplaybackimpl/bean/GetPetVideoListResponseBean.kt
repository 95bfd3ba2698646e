/*
 * Holds a Gson-mapped response made of three nullable string lists: start times, end times and
 * background picture paths.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPetVideoListResponseBean(
    @field:SerializedName("start_time") val startTime: List<String>?,
    @field:SerializedName("end_time") val endTime: List<String>?,
    @field:SerializedName("background_pic_path") val backgroundPicPath: List<String>?
)
