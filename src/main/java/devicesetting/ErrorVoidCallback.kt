/*
 * Turns a Throwable into code -1 on the wrapped callback, with Unit and an empty message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorVoidCallback(private val callback: ResponseCallback<Unit>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92951)
        callback.callback(-1, Unit, "")
        MethodTrace.exit(92951)
    }
}
