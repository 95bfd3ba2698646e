/*
 * Adapts a device response into a typed Unit response callback, forwarding its error code with an
 * empty message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse

class ErrorCodeCallback(private val responseCallback: ResponseCallback<Unit>) : (DevResponse) -> Unit {
    fun onResponse(response: DevResponse) {
        responseCallback.callback(response.error, Unit, "")
    }

    /**
     * Lets this object stand in wherever a plain DevResponse lambda is expected.
     */
    override fun invoke(response: DevResponse) {
        onResponse(response)
    }
}
