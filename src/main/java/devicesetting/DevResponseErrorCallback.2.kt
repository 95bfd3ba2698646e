package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Passes the device's error code straight through, with zero meaning success.
 */
class DevResponseErrorCallback(private val callback: ResponseCallback<Unit>):(DevResponse) -> Unit {
    override fun invoke(response: DevResponse) {
        reportErrorCode(response)
    }

    /**
     * The message is always empty; only the code carries the outcome.
     */
    fun reportErrorCode(response: DevResponse) {
        MethodTrace.enter(93127)
        callback.callback(response.error, Unit, "")
        MethodTrace.exit(93127)
    }
}
