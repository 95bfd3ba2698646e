/*
 * Turns a boolean ResponseCallback into a single yes or no for the listener; callback routes to
 * onResult, which folds in the response code and the current channel.
 */
package app.devicedetail

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class BooleanResultCallback(private val listener: (Boolean) -> Unit) :
    ResponseCallback<Boolean> {
    override fun onRequest() {
        MethodTrace.enter(11839)
        super.onRequest()
        MethodTrace.exit(11839)
    }

    override fun callback(code: Int, data: Boolean, error: String) {
        MethodTrace.enter(11843)
        onResult(code, data, error)
        MethodTrace.exit(11843)
    }

    private fun onResult(code: Int, result: Boolean, error: String) {
        MethodTrace.enter(11837)
        // True only for code 0, data true and a main channel; for example, code 0 with true on a
        // channel that isMainChannel rejects gives false.
        listener(
            code == 0
                    && result
                    && DeviceDetailManager.isMainChannel()
        )
        MethodTrace.exit(11837)
    }
}
