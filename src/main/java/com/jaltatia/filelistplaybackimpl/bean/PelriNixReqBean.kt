package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Only request fields annotated with SerializedName carry explicit wire names; name and table keep their
 * property names.
 */
data class PelriNixReqBean(
    @SerializedName("get_family_face")
    val getFamilyFace: GetFaceReqBean? = null,
    @SerializedName("get_strange_face")
    val getStrangeFace: GetFaceReqBean? = null,
    @SerializedName("get_face_video_list")
    val getFaceVideoList: GetFaceVideoList? = null,
    val name: String? = null,
    val table: String? = null
)
