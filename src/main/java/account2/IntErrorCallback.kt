/*
 * Reports a thrown error to an Int ResponseCallback as code -1 with result 0 and the throwable's
 * message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class IntErrorCallback(private val callback: ResponseCallback<Int>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(7686)
        callback.callback(-1, 0, "${throwable.message}")
        MethodTrace.exit(7686)
    }
}
