/*
 * Declares the comment and thumb-up calls of the discover feature; each runs in the caller's
 * coroutine scope and answers through a ResponseCallback instead of returning a value, and
 * DiscoverInteractionRepository implements it.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.CommentListResult
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for discover comment and thumb-up interactions.
 */
interface DiscoverInteractionApi {
    fun fetchCommentList(
        scope: CoroutineScope,
        page: Int?,
        pageSize: Int?,
        itemType: String,
        callback: ResponseCallback<CommentListResult?>,
    )

    fun postComment(
        scope: CoroutineScope,
        type: String,
        token: String,
        isTopLevel: Int,
        comment: String,
        callback: ResponseCallback<Pair<Boolean, String>>,
    )

    /**
     * Only this call takes a nullable callback, so a caller may send the update without listening
     * for its outcome.
     */
    fun updateStatistics(
        scope: CoroutineScope,
        operation: String,
        type: String,
        thumbUpState: Int,
        callback: ResponseCallback<Boolean>?,
    )
}
