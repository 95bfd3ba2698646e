/*
 * Turns a thrown exception into a Long callback call with code -1, value 0 and the message text,
 * or "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCallbackLong(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(75805)
        callback.callback(-1, 0, e.message.toString())
        MethodTrace.exit(75805)
    }
}
