/*
 * Reports a thrown reset-password error to the callback as code -1, with an empty result and the
 * exception message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ResetPasswordErrorHandler(
        private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.begin(9205)
        callback.callback(-1, "", error.message.toString())
        MethodTrace.end(9205)
    }
}
