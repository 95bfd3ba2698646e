/*
 * Reports any thrown error to a Long callback as code -1 with response 0 and an empty message,
 * discarding the error itself.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

private class FailureCallback(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(73110)
        callback.callback(-1, 0L, "")
        MethodTrace.exit(73110)
    }
}
