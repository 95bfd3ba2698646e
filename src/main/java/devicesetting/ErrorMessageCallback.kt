/*
 * Adapts error reports to a ResponseCallback. A code and message pass straight through with an
 * empty string as the result, and the nested OnThrowable turns a throwable into code -1 with its
 * message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorMessageCallback(private val callback: ResponseCallback<String>) : (Int, String) ->
Unit {

    override fun invoke(errorCode: Int, errorMsg: String) {
        reportError(errorCode, errorMsg)
    }

    private fun reportError(errorCode: Int, errorMsg: String) {
        MethodTrace.begin(89118)
        callback.callback(errorCode, "", errorMsg)
        MethodTrace.end(89118)
    }

    class OnThrowable(
        private val responseCallback: ResponseCallback<Unit>
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            MethodTrace.enter(94079)
            // A null message becomes the text "null" through toString, not an empty string.
            responseCallback.callback(-1, Unit, e.message.toString())
            MethodTrace.exit(94079)
        }
    }
}
