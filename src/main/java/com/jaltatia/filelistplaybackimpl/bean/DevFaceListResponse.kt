package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * strangeFace is a list of single-purpose maps keyed by string, each value a FaceRespBean.
 */
data class DevFaceListResponse(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("face_gallery")
    val pelriNix: PelriNixRespBean? = null,
    @JsonKeyName("strange_face")
    val strangeFace: ArrayList<Map<String, FaceRespBean>>? = null
)
