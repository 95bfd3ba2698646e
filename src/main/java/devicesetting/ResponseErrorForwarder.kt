/*
 * Rewraps a device response so the callback gets a new DevResponse built only from the original's
 * error value.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class ResponseErrorForwarder(
    private val callback: ResponseCallback
) : (DevResponse) -> Unit {

    override fun invoke(response: DevResponse) {
        MethodTrace.begin(91746)
        callback.onResponse(DevResponse(response.error))
        MethodTrace.end(91746)
    }
}
