/*
 * Implements DiscoverInteractionApi as a stateless singleton that turns each call into a discover
 * request through submitDiscoverRequestWithCallback, passing the scope, an endpoint path and a
 * parameter bean. The comment list answer is decoded into CommentListResult with
 * discoverResponse2Bean. Posting a comment and updating statistics instead pass an adapter
 * callback that receives the raw string answer and converts it to the caller's result type. In
 * both adapters a result code of 0 is the only one read as success. Every method is bracketed by a
 * MethodTrace enter and exit with the same id.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.CommentListParams
import com.jaltatia.tpdiscover.bean.CommentListResult
import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpdiscover.bean.CommentParam
import com.jaltatia.tpdiscover.bean.ThumbUpParam
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Entry point for discover comment and thumb-up interactions.
 */
object DiscoverInteractionRepository : DiscoverInteractionApi {
    init {
        MethodTrace.enter(41563)
        MethodTrace.exit(41563)
    }

    override fun fetchCommentList(
        scope: CoroutineScope,
        page: Int?,
        pageSize: Int?,
        itemType: String,
        callback: ResponseCallback<CommentListResult?>,
    ) {
        // Only the exact value "VIDEOS" selects videos/getComments; any other itemType, including
        // other casing, selects information/getComments. The reported message is looked up from
        // the result code through TPNetworkContext.getErrorMessage, not taken from the answer.
        MethodTrace.enter(41562)
        // page is the video's or information's id, pageSize the last comment id already shown.
        submitDiscoverRequestWithCallback(
            scope,
            if (itemType == "VIDEOS") "videos/getComments" else "information/getComments",
            CommentListParams(page, pageSize, 50)
        ) {
            // A failed or unreadable answer gives null beside the request's code (the detail page then shows its retry area).
            callback.callback(
                it.first,
                discoverResponse2Bean(it, CommentListResult::class.java),
                TPNetworkContext.getErrorMessage(it.first)
            )
        }
        MethodTrace.exit(41562)
    }

    override fun postComment(
        scope: CoroutineScope,
        type: String,
        token: String,
        isTopLevel: Int,
        comment: String,
        callback: ResponseCallback<Pair<Boolean, String>>,
    ) {
        MethodTrace.enter(41546)
        // The adapter receives the raw string answer, replaces a null payload with an empty string
        // and hands it to onCommentResult.
        submitDiscoverRequestWithCallback(
            scope,
            "comment",
            CommentParam(type, token, isTopLevel, comment),
            object : ResponseCallback<String?> {
                // Only the interface's default onRequest runs here; this adapter never calls the
                // caller's own onRequest.
                override fun onRequest() {
                    MethodTrace.enter(41494)
                    super.onRequest()
                    MethodTrace.exit(41494)
                }

                override fun callback(code: Int, data: String?, message: String) {
                    MethodTrace.enter(41496)
                    onCommentResult(code, data ?: "", message)
                    MethodTrace.exit(41496)
                }

                // Builds the caller's Pair with a success flag that is true only for code 0: code
                // 0 with data "x" gives (true, "x"), while code 3 with null data gives (false,
                // "").
                private fun onCommentResult(code: Int, data: String, message: String) {
                    MethodTrace.enter(41493)
                    callback.callback(code, (code == 0) to data, message)
                    MethodTrace.exit(41493)
                }

            }
        )
        MethodTrace.exit(41546)
    }

    override fun updateStatistics(
        scope: CoroutineScope,
        operation: String,
        type: String,
        thumbUpState: Int,
        callback: ResponseCallback<Boolean>?,
    ) {
        MethodTrace.enter(41554)
        // The answer string is not passed on; the caller receives only whether the code is 0, plus
        // the message.
        submitDiscoverRequestWithCallback(
            scope,
            "updateStatisticsData",
            ThumbUpParam(operation, type, thumbUpState),
            object : ResponseCallback<String?> {
                override fun onRequest() {
                    MethodTrace.enter(41524)
                    super.onRequest()
                    MethodTrace.exit(41524)
                }

                override fun callback(code: Int, data: String?, message: String) {
                    MethodTrace.enter(41528)
                    onThumbUpResult(code, data, message)
                    MethodTrace.exit(41528)
                }

                private fun onThumbUpResult(code: Int, data: String?, message: String) {
                    MethodTrace.enter(41521)
                    // With a null callback the ?. call skips delivery, so the request still runs
                    // and its result is dropped.
                    callback?.callback(code, code == 0, message)
                    MethodTrace.exit(41521)
                }

            }
        )
        MethodTrace.exit(41554)
    }
}
