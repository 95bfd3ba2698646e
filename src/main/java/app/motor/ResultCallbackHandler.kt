/*
 * Turns a nullable integer search result into a Boolean ResponseCallback call and can be passed as
 * an (Int?) -> Unit function.
 */
package app.motor

import app.async.ResponseCallback
import tracelog.MethodTrace

/*
 * E[ResultCallbackHandler]: Handler for event list callback.
 */
class ResultCallbackHandler(private val responseCallback: ResponseCallback<Boolean>) : (Int?) -> Unit {

    fun onSearchResult(result: Int?) {
        MethodTrace.enter(4481)
        // Only zero counts as success, and null is reported as code -1, so 3 gives (3, false) and
        // null gives (-1, false).
        val success = (result != null && result == 0)
        responseCallback.callback(result ?: -1, success, "")
        MethodTrace.exit(4481)
    }

    override fun invoke(result: Int?) {
        MethodTrace.enter(4482)
        onSearchResult(result)
        MethodTrace.exit(4482)
    }
}
