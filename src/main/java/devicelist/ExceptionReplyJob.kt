/*
 * Reports a caught exception to a string callback as code -1, with empty data and the exception's
 * text.
 */
package devicelist

import tracelog.MethodTrace
import app.async.ResponseCallback

internal class ExceptionReplyJob(
    private val callback: ResponseCallback<String>,
    private val e: Throwable
) {
    suspend fun run() {
        MethodTrace.enter(9551)
        callback.callback(-1, "", e.toString())
        MethodTrace.exit(9551)
    }
}
