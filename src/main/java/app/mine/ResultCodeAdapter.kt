/*
 * Maps a result pair to RequestCallback.onResult: 0 first, the result code second, an empty
 * string, then the error message for that code. The response body is dropped.
 */
package app.mine

import app.feedback.ErrorMessages
import tracelog.MethodTrace

class ResultCodeAdapter(private val callback: RequestCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(19264)
        callback.onResult(0, result.first, "", ErrorMessages.getErrorMessage(result.first))
        MethodTrace.exit(19264)
    }
}
