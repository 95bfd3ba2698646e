/*
 * Failure lambda that reports code -1, an empty result and the throwable's text, and does nothing
 * when no callback was given.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class FailureCallbackHandler(
    private val callback: ResponseCallback<String>?,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(11181)
        callback?.callback(-1, "", it.toString())
        MethodTrace.exit(11181)
    }
}
