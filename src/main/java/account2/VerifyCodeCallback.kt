/*
 * Adapts LogCallback events to a ResponseCallback. A reset starts the request, and an error passes
 * its code and text through.
 */
package account2

import app.async.ResponseCallback
import app.looper.callback.LogCallback
import tracelog.MethodTrace

class VerifyCodeCallback(
        private val callback: ResponseCallback<String>
) : LogCallback {
    override fun onReset() {
        MethodTrace.begin(8682)
        callback.onRequest()
        MethodTrace.end(8682)
    }

    override fun onError(code: Int, error: String) {
        MethodTrace.begin(8684)

        callback.callback(code, "", error)

        MethodTrace.end(8684)
    }

    /**
     * Any event is reported as success with code 0 and empty strings, and the argument is ignored.
     */
    override fun onEvent(arg: String) {
        MethodTrace.begin(8688)

        callback.callback(0, "", "")

        MethodTrace.end(8688)
    }
}
