/*
 * Reports a thrown error to a string ResponseCallback as code -1 with an empty result and the
 * throwable's message, which reads "null" if absent.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorMessageCallback2(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(8217)
        callback.callback(-1, "", "${throwable.message}")
        MethodTrace.exit(8217)
    }
}
