/*
 * Forwards a throwable to a string ResponseCallback as code -1, with an empty result and its
 * message text.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorMessageFallbackCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(8991)
        callback.callback(-1, "", "${throwable.message}")
        MethodTrace.exit(8991)
    }
}
