/*
 * Reports a failure to a Long callback as code -1 and value 0, with the throwable's message as
 * text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableLongCallback(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(75957)
        callback.callback(-1, 0L,
            it.message.toString())
        MethodTrace.exit(75957)
    }
}
