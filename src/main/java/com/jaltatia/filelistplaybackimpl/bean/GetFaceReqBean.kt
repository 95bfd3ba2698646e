package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both indexes default to null, so either bound may be left unset.
 */
data class GetFaceReqBean(
    @c_2("start_index")
    val startIndex: Int? = null,
    @c_2("end_index")
    val endIndex: Int? = null
)
