/*
 * Reports any Throwable as code -1 with Unit and an empty message, and discards the throwable.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorUnitCallback(private val callback: ResponseCallback<Unit>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(93185)
        callback.callback(-1, Unit, "")
        MethodTrace.exit(93185)
    }
}
