/*
 * Turns a thrown error into a failure report: the callback gets code -1, empty data and the
 * error's message.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class CloudErrorCallback2(private val responseCallback: ResponseCallback<String>) :
    ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(8128)
        // A null message arrives as the text "null", through toString().
        responseCallback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(8128)
    }
}
