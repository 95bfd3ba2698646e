package devicesetting

import app.async.ResponseCallback as ValueResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * onResponse defaults to a no-op, so listeners that only track loading implement onLoading alone.
 */
interface DevResponseCallback {
    fun onResponse(response: DevResponse) {}
    fun onLoading()

    /**
     * Passes only the response's error code on; its data is dropped.
     */
    class ErrorCodeOnly(private val callback: ValueResponseCallback<Unit>) : (DevResponse) -> Unit {
        override fun invoke(result: DevResponse) {
            MethodTrace.enter(93181)
            callback.callback(result.error, Unit, "")
            MethodTrace.exit(93181)
        }
    }
}

/** The same listener under the name the device-setting requests take. */
typealias ResponseCallback = DevResponseCallback

/** The same listener under the names DeviceSettingApi2's channel-name and multi-channel requests take. */
typealias ParamRequestCallback = DevResponseCallback
typealias MultiChannelCallback = DevResponseCallback
