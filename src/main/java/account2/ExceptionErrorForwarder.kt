/*
 * Reports a Throwable to a ResponseCallback as code -1 with empty data and the exception message
 * as text.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ExceptionErrorForwarder(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(9091)
        // A null message is passed on as the string "null".
        callback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(9091)
    }
}
