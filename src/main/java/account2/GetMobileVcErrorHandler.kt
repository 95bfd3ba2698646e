/*
 * Reports a thrown error to the callback as code -1, with an empty result and the exception
 * message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class GetMobileVcErrorHandler(
        private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.begin(8679)
        callback.callback(-1, "", e.message.toString())
        MethodTrace.end(8679)
    }
}
