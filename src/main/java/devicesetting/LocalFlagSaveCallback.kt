/*
 * Wraps a ResponseCallback so that a device response with error 0 saves the given boolean as the
 * doorbell-online state in SettingManagerContext. The wrapped callback still receives loading
 * events and every response, successful or failed.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class LocalFlagSaveCallback(private val callback: ResponseCallback, private val value: Boolean) : ResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94182)
        callback.onLoading()
        MethodTrace.exit(94182)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94183)
        if (response.error == 0) {
            SettingManagerContext.instance.setDoorbellOnline(value)
        }
        callback.onResponse(response)
        MethodTrace.exit(94183)
    }
}
