/*
 * Reports a thrown error to a ResponseCallback as code -1 with an empty payload, and a missing
 * message arrives as the text "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorToCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(75612)
        callback.callback(-1, "", error.message.toString())
        MethodTrace.exit(75612)
    }
}
