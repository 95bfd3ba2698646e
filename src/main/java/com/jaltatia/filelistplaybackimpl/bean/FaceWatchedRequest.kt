/*
 * Top-level abstract query: the method string and the FaceWatchedReqBean, which Gson writes under
 * the cyvenix key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceWatchedRequest(
    val method: String,
    @SerializedName(value = "cyvenix")
    val faceWatched: FaceWatchedReqBean
){
    init {
        MethodTrace.enter(37090)
        MethodTrace.exit(37090)
    }
}
