/*
 * Decorates a device-response callback so that a successful save (error 0) updates the cached
 * detection-notify flag for this device, channel and type before the response is passed on.
 * Loading events pass straight through.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class RingSettingSaveCallback(
    private val responseCallback: DevResponseCallback,
    private val deviceId: String,
    private val channelId: Int,
    private val type: Int,
    private val enabled: Boolean
) : DevResponseCallback {

    override fun onResponse(response: DevResponse) {
        if (response.error == 0) {
            SettingManagerContext.setDetectionNotifyEnabled(
                deviceId,
                channelId,
                type,
                31,
                enabled
            )
        }
        // Forwarded whatever the error, so the wrapped callback also sees failures.
        responseCallback.onResponse(response)
    }

    override fun onLoading() {
        responseCallback.onLoading()
    }
}
