/*
 * Turns a Throwable into a ResponseCallback failure with code -1, empty data and the exception
 * message as text.
 */
package account2

import app.async.ResponseCallback
import tracelog.MethodTrace

class ExceptionCallbackForwarder(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(7185)
        // A null message becomes the text "null" through toString.
        callback.callback(-1, "", throwable.message.toString())
        MethodTrace.exit(7185)
    }
}
