/*
 * Handles the reply to adding or cancelling watched visitors. isAdd chooses the response type to
 * parse, and the per-visitor results go to FaceVisitorCloudManager.updateFollowState. The callback
 * receives the first non-zero error code and, for adds only, the maximum watched count as text.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.AddWatchedVisitorsResponse
import com.jaltatia.filelistplaybackimpl.bean.CancelWatchedVisitorsResponse
import com.jaltatia.filelistplaybackimpl.bean.WatchedResult
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

class WatchedVisitorsResultHandler(
    private val isAdd: Boolean,
    private val callback: ResponseCallback<String>
) : (String) -> Unit {
    override fun invoke(result: String) {
        MethodTrace.enter(92273)
        handleWatchedResult(result)
        MethodTrace.exit(92273)
    }

    private fun handleWatchedResult(result: String) {
        MethodTrace.enter(92272)
        val watchedResultList: ArrayList<WatchedResult>? = when (isAdd) {
            true -> TPGson.fromJson(result, AddWatchedVisitorsResponse::class.java)?.addResultList
            false -> TPGson.fromJson(result, CancelWatchedVisitorsResponse::class.java)?.cancelResultList
        }
        // Follow state is updated before any error check, and it receives null when the body does
        // not parse.
        FaceVisitorCloudManager.updateFollowState(isAdd, watchedResultList)
        // A missing error code also counts as a failure
        val errorResult = watchedResultList?.firstOrNull { it.errorCode != 0 }
        // For example, results with codes 0, -5 and -7 give -5, while all zeros, an empty list or
        // a null list give 0.
        val errorCode = errorResult?.errorCode ?: 0
        val watchedNum: String =
            when (isAdd) {
                // The body is parsed a second time to read maxWatchedNum, and a missing value
                // becomes empty text. Cancels always send empty data.
                true -> TPGson.fromJson(result, AddWatchedVisitorsResponse::class.java)?.maxWatchedNum?.toString() ?: ""
                false -> ""
            }
        callback.callback(errorCode, watchedNum, "")
        MethodTrace.exit(92272)
    }
}
