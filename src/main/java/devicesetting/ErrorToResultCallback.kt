/*
 * Turns any failure into a result callback with code -1, empty data and the failure's message.
 */
package devicesetting

import app.async.ResponseCallback

internal class ErrorToResultCallback(private val callback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(-1, "", it.message.toString())
    }
}
