/*
 * Models a decoded reply carrying error_code, the integer rest_num and an optional face_media
 * section that stays null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceHistoryListResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("rest_num")
    val restNum: Int,
    @SerializedName("face_media")
    val faceMedia: FaceMediaRespBean? = null
)
