package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The three lists are nullable and nothing here ties their lengths together, so check each list
 * before indexing.
 */
data class GetPetVideoListResponseBean(
    @field:c_2("start_time") val startTime: List<String>?,
    @field:c_2("end_time") val endTime: List<String>?,
    @field:c_2("background_pic_path") val backgroundPicPath: List<String>?
)
