package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable with null defaults, so a missing key in the payload leaves them null.
 */
data class ResultItem(
    @c_2("facePicUrl")
    val facePicUrl: String? = null,
    @c_2("errorCode")
    val errorCode: Int? = null
)
