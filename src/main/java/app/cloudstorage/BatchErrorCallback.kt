/*
 * Reports a thrown exception to a Long callback as code -1 with value 0; a null message arrives as
 * "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class BatchErrorCallback(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(75383)
        callback.callback(-1, 0, e.message.toString())
        MethodTrace.exit(75383)
    }
}
