/*
 * Reports any Throwable as code -1 and false, plus the message text; a null message becomes the
 * string "null".
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableErrorHandler(private val callback: ResponseCallback<Boolean>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(93997)
        callback.callback(-1, false, throwable.message.toString())
        MethodTrace.exit(93997)
    }
}
