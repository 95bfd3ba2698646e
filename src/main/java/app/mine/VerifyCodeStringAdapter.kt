/*
 * Forwards only the result code of a verification request to the response callback, with an empty
 * data string and the error message ErrorMessages maps to that code.
 */
package app.mine

import app.async.ResponseCallback
import app.feedback.ErrorMessages
import tracelog.MethodTrace

class VerifyCodeStringAdapter(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(19005)
        this.responseCallback.callback(result.first, "", ErrorMessages.getErrorMessage(result.first))
        MethodTrace.exit(19005)
    }
}
