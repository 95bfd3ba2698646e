/*
 * Gson reads a response's error_code and concerned_abstract into these fields, and either one
 * stays null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FaceWatchedRespBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("concerned_abstract")
    val watchedFaceList: FaceWatchedAbstract? = null
)
