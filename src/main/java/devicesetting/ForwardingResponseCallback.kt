/*
 * Passes each response and loading notification unchanged to the wrapped device callback, adding
 * nothing of its own.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

internal class ForwardingResponseCallback(private val callback: DevResponseCallback) :
    DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        callback.onResponse(response)
    }

    override fun onLoading() {
        callback.onLoading()
    }
}
