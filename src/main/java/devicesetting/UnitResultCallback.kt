/*
 * Passes a plain error code to a Unit response callback unchanged, always with an empty message.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

private class UnitResultCallback(private val callback: ResponseCallback<Unit>) :
    (Int) -> Unit {
    private fun notifyResult(error: Int) {
        MethodTrace.enter(93039)
        callback.callback(error, Unit, "")
        MethodTrace.exit(93039)
    }

    override fun invoke(errorCode: Int) {
        MethodTrace.enter(93041)
        notifyResult(errorCode)
        MethodTrace.exit(93041)
    }
}
