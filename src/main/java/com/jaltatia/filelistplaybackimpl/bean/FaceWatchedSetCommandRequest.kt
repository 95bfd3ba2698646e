package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the setCommentReqBean payload is written under the "cyvenix" key, while method is sent
 * under its own name.
 */
data class FaceWatchedSetCommandRequest(
    val method: String,
    @c_2("cyvenix")
    val setCommentReqBean: FaceWatchedSetCommentReqBean? = null
)
