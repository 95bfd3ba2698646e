/*
 * Forwards a result code to the callback with text looked up from ErrorMessages by that code. The
 * pair's second value is dropped.
 */
package app.mine

import app.async.ResponseCallback
import app.feedback.ErrorMessages
import tracelog.MethodTrace

class RegisterResultHandler(
    private val responseCallback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(19082)
        responseCallback.callback(
            result.first, "",
            ErrorMessages.getErrorMessage(result.first)
        )
        MethodTrace.exit(19082)
    }
}
