/*
 * Reports a failure to the callback as code -1, with the throwable's message as the text.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ModifyPasswordError(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(9281)
        // A null message reaches the caller as the literal text "null".
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(9281)
    }
}
