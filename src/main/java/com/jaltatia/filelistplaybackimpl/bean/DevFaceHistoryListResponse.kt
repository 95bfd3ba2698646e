package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * errorCode and restNum are required; faceMedia may be absent and then stays null.
 */
data class DevFaceHistoryListResponse(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("rest_num")
    val restNum: Int,
    @JsonKeyName("face_media")
    val faceMedia: FaceMediaRespBean? = null
)
