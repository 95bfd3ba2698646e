/*
 * Reports a Throwable to a ResponseCallback<String> as code -1, an empty result, and the
 * exception's toString() as the message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableStringCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        MethodTrace.enter(92871)
        callback.callback(-1, "", ex.toString())
        MethodTrace.exit(92871)
    }
}
