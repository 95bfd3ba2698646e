/*
 * Wraps a ResponseCallback so any Throwable is reported as code -1, empty data and its string
 * form.
 */
package briviza

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ThrowableCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit{
    override fun invoke(e: Throwable) {
        MethodTrace.enter(92209)
        callback.callback(-1, "", e.toString())
        MethodTrace.exit(92209)
    }

}
