/*
 * Top-level delete request: the method string and the FaceWatchedDeleteBean, which Gson writes
 * under the cyvenix key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceWatchedDeleteRequest(
    val method: String,
    @SerializedName(value = "cyvenix")
    val faceDeleteBean: FaceWatchedDeleteBean
){
    init {
        MethodTrace.enter(36976)
        MethodTrace.exit(36976)
    }
}
