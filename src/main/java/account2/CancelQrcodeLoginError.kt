/*
 * Reports a failure to the callback as code -1, with the throwable's own message as the text.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class CancelQrcodeLoginError(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(8801)
        // A null message becomes the text "null" through toString.
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(8801)
    }
}
