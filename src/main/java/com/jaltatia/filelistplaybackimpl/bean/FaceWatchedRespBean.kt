package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so a response missing either key still parses; check for null
 * before use.
 */
data class FaceWatchedRespBean(
    @c_2("error_code")
    val errorCode: Int? = null,
    @c_2("concerned_abstract")
    val watchedFaceList: FaceWatchedAbstract? = null
)
