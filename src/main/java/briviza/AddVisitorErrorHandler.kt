/*
 * Turns a thrown error into a failed callback: code -1, empty data, and the throwable's text as
 * the message.
 */
package briviza

import app.async.ResponseCallback
import tracelog.MethodTrace

class AddVisitorErrorHandler(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(92263)
        callback.callback(-1, "", it.toString())
        MethodTrace.exit(92263)
    }
}
