/*
 * Lets a Throwable handler report failure through an optional ResponseCallback, using code -1 and
 * the exception text.
 */
package devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

class CallbackErrorHandler(private val responseCallback: ResponseCallback<String>?) :
    (Throwable) -> Unit {
    override fun invoke(tr: Throwable) {
        MethodTrace.enter(15430)
        // With a null callback, the error is dropped.
        responseCallback?.callback(-1, "", tr.toString())
        MethodTrace.exit(15430)
    }
}
