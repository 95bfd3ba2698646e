/*
 * Decodes a reply whose face_gallery key fills the pelriNix property and whose strange_face key
 * holds a list of maps from string keys to FaceRespBean.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceListResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("face_gallery")
    val pelriNix: PelriNixRespBean? = null,
    @SerializedName("strange_face")
    val strangeFace: ArrayList<Map<String, FaceRespBean>>? = null
)
