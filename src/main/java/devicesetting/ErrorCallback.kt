/*
 * Turns any Throwable into a failure callback with code -1, Unit data and the exception message as
 * text.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCallback(private val responseCallback: ResponseCallback<Unit>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(93911)
        // A null message becomes the string "null" through toString.
        responseCallback.callback(-1, Unit, e.message.toString())
        MethodTrace.exit(93911)
    }
}
