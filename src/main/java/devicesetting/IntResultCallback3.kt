/*
 * Forwards an integer result as the code on a Unit callback, with an empty message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class IntResultCallback3(private val callback: ResponseCallback<Unit>) : (Int) -> Unit {
    override fun invoke(result: Int) {
        MethodTrace.enter(92950)
        callback.callback(result, Unit, "")
        MethodTrace.exit(92950)
    }
}
