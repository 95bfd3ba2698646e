/*
 * Turns a DevResponse into a ResponseCallback<Unit> report. Only the device error code is passed
 * on; the response data is ignored and the message is empty.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Forwards the device response's error code to the callback.
 */
internal class ResponseCallbackHandler(
    private val callback: ResponseCallback<Unit>
) : (DevResponse) -> Unit {
    fun handleResponse(response: DevResponse) {
        MethodTrace.enter(93163)
        callback.callback(response.error, Unit, "")
        MethodTrace.exit(93163)
    }

    /**
     * Lets the handler be passed wherever a (DevResponse) -> Unit is expected.
     */
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(93164)
        handleResponse(response)
        MethodTrace.exit(93164)
    }
}
