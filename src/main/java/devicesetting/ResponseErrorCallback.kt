/*
 * Reports any failure to the device callback as a response with error -1, discarding the
 * throwable.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

internal class ResponseErrorCallback(private val callback: DevResponseCallback) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        callback.onResponse(DevResponse(-1))
    }
}
