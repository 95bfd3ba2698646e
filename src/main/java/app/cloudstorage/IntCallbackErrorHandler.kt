/*
 * Reports a thrown error to an Int callback as code -1 with value -1.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

private class IntCallbackErrorHandler(
    private val callback: ResponseCallback<Int>
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(68574)
        // toString on a null message yields the text "null".
        callback.callback(-1, -1, error.message.toString())
        MethodTrace.exit(68574)
    }
}
