package app.mine

import app.async.ResponseCallback
import app.feedback.ErrorMessages
import tracelog.MethodTrace

/**
 * Passes the result code and its error message to [callback].
 */
internal class ErrorCodeResultHandler(private val callback: ResponseCallback<String>): (Pair<Int, String>)->Unit {

    override fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(19218)
        // The response body is ignored; only the code and its message are reported.
        callback.callback(resultPair.first, "", ErrorMessages.getErrorMessage(resultPair.first))
        MethodTrace.exit(19218)
    }
}
