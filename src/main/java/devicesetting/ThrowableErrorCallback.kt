/*
 * Reports any throwable as result -1 to the ResponseCallback, with the throwable's toString text
 * as the message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class ThrowableErrorCallback(private val callback: ResponseCallback<Unit>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93133)
        callback.callback(-1, Unit, throwable.toString())
        MethodTrace.exit(93133)
    }
}
