/*
 * Adapts a plain (code, message) error function to a string ResponseCallback. Each call is
 * forwarded with an empty result string, and invoke only delegates to reportError.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ErrorCallbackWrapper(private val callback: ResponseCallback<String>) : (Int, String) -> Unit {

    fun reportError(code: Int, errorMsg: String) {
        MethodTrace.enter(90606)
        callback.callback(code, "", errorMsg)
        MethodTrace.exit(90606)
    }

    override fun invoke(code: Int, errorMsg: String) {
        MethodTrace.enter(90607)
        reportError(code, errorMsg)
        MethodTrace.exit(90607)
    }
}
