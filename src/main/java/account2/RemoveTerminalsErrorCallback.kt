/*
 * Reports a failure raised during terminal removal as code -1, empty data and the error's message,
 * with "null" sent when there is no message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class RemoveTerminalsErrorCallback(private val responseCallback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        MethodTrace.enter(9409)
        responseCallback.callback(-1, "", t.message.toString())
        MethodTrace.exit(9409)
    }
}
