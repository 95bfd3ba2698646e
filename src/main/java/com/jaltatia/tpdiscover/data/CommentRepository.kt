/*
 * Wraps discover endpoints for comments: each function builds a parameter object, submits it
 * through submitDiscoverRequestWithCallback on the receiver scope and reports back through its
 * callback. The comment list arrives as a CommentListResult decoded with discoverResponse2Bean,
 * while posting and statistics updates report a flag that is true only when the response's first
 * value is 0.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.bean.CommentListParams
import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import kotlinx.coroutines.CoroutineScope

private const val INFO_COMMENT_LIST = "information/getComments"
private const val VIDEO_COMMENT_LIST = "videos/getComments"
private const val UPDATE_DATA = "updateStatisticsData"
private const val COMMENT = "comment"
private const val COMMENT_LIMIT = 50

fun CoroutineScope.reqGetCommentList(masterId: Int?, finalId: Int? = null, itemType: String, callback: (CommentListResult?) -> Unit) {
    // Any itemType other than exactly "VIDEOS" (case-sensitive) falls back to the information
    // comments endpoint.
    val url = if (itemType == "VIDEOS") VIDEO_COMMENT_LIST else INFO_COMMENT_LIST
    this.submitDiscoverRequestWithCallback(url,
            CommentListParams(masterId, finalId, COMMENT_LIMIT)) {
        callback(discoverResponse2Bean(it, CommentListResult::class.java))
    }
}

fun CoroutineScope.reqPostComment(type : String, token : String, masterId: Int, comment : String, callback: (Boolean, String) -> Unit) {
    this.submitDiscoverRequestWithCallback(COMMENT,
        CommentParam(type, token, masterId, comment)) {
        // Success means a first response value of 0; the second value is handed on unchanged
        // whether or not the call succeeded.
        callback(it.first == 0, it.second)
    }
}

fun CoroutineScope.reqUpdateStatisticsData(operation: String, type: String, masterId: Int, callback: (Boolean) -> Unit) {
    this.submitDiscoverRequestWithCallback(UPDATE_DATA,
        ThumbUpParam(operation, type, masterId)) {
        callback(it.first == 0)
    }
}
