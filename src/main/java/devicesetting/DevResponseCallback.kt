/*
 * Defines a device-response listener with a no-op default onResponse and a required onLoading,
 * plus two adapters. ErrorCodeOnly is a plain function that passes only a DevResponse's error code
 * to a Unit value callback. DoorbellLinked records the doorbell-linked flag in
 * SettingManagerContext and then hands the response on. The aliases give this same interface other
 * names.
 */
package devicesetting

import app.async.ResponseCallback as ValueResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

interface DevResponseCallback {
    fun onResponse(response: DevResponse) {}
    fun onLoading()

    class ErrorCodeOnly(private val callback: ValueResponseCallback<Unit>) : (DevResponse) -> Unit {
        override fun invoke(result: DevResponse) {
            MethodTrace.enter(93181)
            callback.callback(result.error, Unit, "")
            MethodTrace.exit(93181)
        }
    }

    class DoorbellLinked(private val linked: Boolean, private val callback: (DevResponse) -> Unit) :
        DevResponseCallback {
        override fun onLoading() {
        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(94210)
            // The flag is stored only when error is 0, but the wrapped callback runs for every
            // response.
            if (response.error == 0) {
                SettingManagerContext.setDoorbellLinked(linked)
            }
            callback.invoke(response)
            MethodTrace.exit(94210)
        }

    }
}

/** The same listener under the name the device-setting requests take. */
typealias ResponseCallback = DevResponseCallback

/** The same listener under the names DeviceSettingApi2's channel-name and multi-channel requests take. */
typealias ParamRequestCallback = DevResponseCallback
typealias MultiChannelCallback = DevResponseCallback
