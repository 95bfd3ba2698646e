package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * c_2 supplies the wire names; pelriNix is null when the response has no gallery.
 */
data class GetFaceByIdResponse(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("face_gallery")
    val pelriNix: Map<String, FaceRespBean>? = null
)
