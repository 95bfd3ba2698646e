package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only request fields annotated with c_2 carry explicit wire names; name and table keep their
 * property names.
 */
data class PelriNixReqBean(
    @c_2("get_family_face")
    val getFamilyFace: GetFaceReqBean? = null,
    @c_2("get_strange_face")
    val getStrangeFace: GetFaceReqBean? = null,
    @c_2("get_face_video_list")
    val getFaceVideoList: GetFaceVideoList? = null,
    val name: String? = null,
    val table: String? = null
)
