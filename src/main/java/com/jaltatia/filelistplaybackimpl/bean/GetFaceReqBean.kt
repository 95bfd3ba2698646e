/*
 * Holds optional start and end indices that Gson writes as start_index and end_index, and Gson
 * leaves out null indices unless it is set to serialize nulls.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetFaceReqBean(
    @SerializedName("start_index")
    val startIndex: Int? = null,
    @SerializedName("end_index")
    val endIndex: Int? = null
)
