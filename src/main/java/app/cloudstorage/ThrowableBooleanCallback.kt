/*
 * Reports a failure to a Boolean callback as code -1 and false, with the throwable's message,
 * which becomes the text "null" when absent.
 */
package app.cloudstorage

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableBooleanCallback(private val callback: ResponseCallback<Boolean>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MethodTrace.enter(75485)
        callback.callback(-1, false,
            it.message.toString())
        MethodTrace.exit(75485)
    }
}
