/*
 * Reports a thrown error to the wrapped callback as code -1 with its message; a null message
 * arrives as the text "null".
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class AccountInfoErrorCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(5370)
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(5370)
    }
}
