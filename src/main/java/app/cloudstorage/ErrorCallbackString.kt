/*
 * Turns a thrown exception into a String callback call with code -1, an empty value and the
 * message text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

class ErrorCallbackString(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(76399)
        callback.callback(-1, "", e.message.toString())
        MethodTrace.exit(76399)
    }

}
