/*
 * Reports a failure to a String callback as code -1 and an empty value, with the throwable's
 * message as text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableStringCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(76482)
        callback.callback(-1, "",
            it.message.toString())
        MethodTrace.exit(76482)
    }
}
