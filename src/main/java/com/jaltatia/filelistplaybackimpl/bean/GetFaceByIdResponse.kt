package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName supplies the wire names; pelriNix is null when the response has no gallery.
 */
data class GetFaceByIdResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("face_gallery")
    val pelriNix: Map<String, FaceRespBean>? = null
)
