/*
 * Forwards a throwable to the Int callback as failure code -1 with value -1.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class CloudErrorHandler(private val callback: ResponseCallback<Int>) :
    (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        MethodTrace.enter(71076)
        // A null exception message becomes the text "null" through toString().
        callback.callback(-1, -1, it.message.toString())
        MethodTrace.exit(71076)
    }
}
