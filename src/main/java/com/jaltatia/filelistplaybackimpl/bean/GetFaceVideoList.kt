package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * faceSecName and strangerFaceId default to null, so a request can carry either filter, both or
 * neither.
 */
data class GetFaceVideoList(
    @field:c_2(value = "start_time")
    val startTime: Long,
    @field:c_2(value = "end_time")
    val endTime: Long,
    @field:c_2(value = "start_index")
    val startIndex: Int,
    @field:c_2(value = "max_num")
    val maxNum: Int,
    @field:c_2(value = "face_sec_name")
    val faceSecName: String? = null,
    @field:c_2(value = "stranger_face_id")
    val strangerFaceId: String? = null
)
