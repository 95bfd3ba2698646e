/*
 * Forwards an integer result code unchanged to a ResponseCallback, with a Unit payload and an
 * empty message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class IntResultCallback2(private val callback: ResponseCallback<Unit>) : (Int) -> Unit {
    override fun invoke(result: Int) {
        reportCode(result)
    }

    fun reportCode(result: Int) {
        MethodTrace.enter(93144)
        callback.callback(result, Unit, "")
        MethodTrace.exit(93144)
    }
}
