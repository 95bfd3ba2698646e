/*
 * Reports any thrown error to the callback as code -1, with an empty result and the exception
 * message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class AddEmailErrorHandler(
        private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.begin(7308)
        // When the exception has no message, toString on the null message passes the text "null".
        callback.callback(-1, "", e.message.toString())
        MethodTrace.end(7308)
    }
}
