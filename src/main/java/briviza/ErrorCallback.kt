/*
 * Turns any throwable into a callback failure with code -1, empty data and the throwable's text.
 */
package briviza

import app.async.ResponseCallback

internal class ErrorCallback(
    private val callback: ResponseCallback<String>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(-1, "", it.toString())
    }
}
