package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Only the setCommentReqBean payload is written under the "cyvenix" key, while method is sent
 * under its own name.
 */
data class FaceWatchedSetCommandRequest(
    val method: String,
    @SerializedName("cyvenix")
    val setCommentReqBean: FaceWatchedSetCommentReqBean? = null
)
