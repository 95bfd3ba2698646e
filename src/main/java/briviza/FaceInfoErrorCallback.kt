/*
 * Reports a failed device request with its error code and raw data and an empty message.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse

internal class FaceInfoErrorCallback(
    private val callback: ResponseCallback<String>,
    private val response: DevResponse
) {
    fun run() {
        callback.callback(response.error, response.data, "")
    }
}
