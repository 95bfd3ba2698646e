/*
 * Forwards a bare error code to a ResponseCallback<String>, with an empty result and an empty
 * message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class IntResultCallbackAdapter(private val callback: ResponseCallback<String>) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        MethodTrace.enter(92869)
        callback.callback(errorCode, "", "")
        MethodTrace.exit(92869)
    }
}
