/*
 * Turns a thrown error into a failed Int callback, passing -1 as both code and response along with
 * the error's message text; a null message arrives as "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

private class ExceptionCallback(private val callback: ResponseCallback<Int>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(72205)
        callback.callback(-1, -1, error.message.toString())
        MethodTrace.exit(72205)
    }
}
