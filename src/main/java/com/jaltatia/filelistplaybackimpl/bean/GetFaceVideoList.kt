/*
 * Holds a time range, a start index and a maximum count, plus two optional strings defaulting to
 * null, mapped to snake_case JSON keys by Gson.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetFaceVideoList(
    @field:SerializedName(value = "start_time")
    val startTime: Long,
    @field:SerializedName(value = "end_time")
    val endTime: Long,
    @field:SerializedName(value = "start_index")
    val startIndex: Int,
    @field:SerializedName(value = "max_num")
    val maxNum: Int,
    @field:SerializedName(value = "face_sec_name")
    val faceSecName: String? = null,
    @field:SerializedName(value = "stranger_face_id")
    val strangerFaceId: String? = null
)
