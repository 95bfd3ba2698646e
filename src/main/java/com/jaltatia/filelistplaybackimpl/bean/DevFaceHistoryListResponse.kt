package com.jaltatia.filelistplaybackimpl.bean

import serialization.JsonKeyName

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
