/*
 * Reports a Throwable as code -1, with an empty string value and the throwable's toString as the
 * message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class StringErrorCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92815)
        callback.callback(-1, "", error.toString())
        MethodTrace.exit(92815)
    }
}
