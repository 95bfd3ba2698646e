/*
 * Failure lambda that reports code -1, an empty result and the throwable's text to the callback
 * when one is present.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class ThrowableCallbackHandler(
    private val callback: ResponseCallback<String>?,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(17219)
        callback?.callback(-1, "", it.toString())
        MethodTrace.exit(17219)
    }
}
