package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * errorCode has no default and is non-null, while the face name list may be absent.
 */
data class StrangerToFamilyResponse(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("face_sec_name")
    val faceSecName: List<String>? = null
)
