/*
 * Wraps another DevResponseCallback so that a successful response for an NVR setting first
 * triggers a detection-status notification and then reaches the wrapped callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class ComboResponseCallback(private val callback: DevResponseCallback, private val setting: DeviceForSetting, private val scope: CoroutineScope, private val deviceId: String, private val channelId: Int, private val detectionType: Int, private val value: Int) : DevResponseCallback {

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95589)

        // Failed responses (error not 0) and non-NVR devices skip the notification.
        if (response.error == 0 && setting.isNVR) {
            SettingMsgDetectionImp.notifyDetectionStatus(scope, deviceId, channelId, detectionType, value)
        }
        // Forwarded every time, after any notification, so the wrapped callback sees the same
        // response.
        callback.onResponse(response)
        MethodTrace.exit(95589)

    }

    override fun onLoading() {
        MethodTrace.enter(95588)
        callback.onLoading()
        MethodTrace.exit(95588)

    }
}
