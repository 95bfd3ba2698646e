package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Passes only the response's error code on; its data is dropped.
 */
class DevResponseCallback(private val callback: ResponseCallback<Unit>) : (DevResponse) -> Unit {
    override fun invoke(result: DevResponse) {
        MethodTrace.enter(93181)
        callback.callback(result.error, Unit, "")
        MethodTrace.exit(93181)
    }
}
