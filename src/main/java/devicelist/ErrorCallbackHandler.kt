/*
 * Turns a thrown error into a failure report on the optional callback, with code -1, an empty
 * response and the error's text.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCallbackHandler(private val requestCallback: ResponseCallback<String>?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.begin(11669)
        requestCallback?.callback(-1, "",
            error.toString())
        MethodTrace.end(11669)
    }
}
