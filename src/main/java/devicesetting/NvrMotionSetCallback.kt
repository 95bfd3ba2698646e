/*
 * Wraps another response callback. After a successful response for an NVR device, it notifies the
 * detection status as 0 on the given scope, then always forwards the response. Loading events are
 * forwarded unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class NvrMotionSetCallback(
    private val callback: DevResponseCallback,
    private val setting: DeviceForSetting,
    private val scope: CoroutineScope,
    private val devId: String,
    private val channel: Int,
    private val subId: Int
) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(95640)
        callback.onLoading()
        MethodTrace.exit(95640)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95641)
        // Failed responses and non-NVR devices skip the notification.
        if (response.error == 0 && setting.isNVR) {
            SettingMsgDetectionImp.notifyDetectionStatus(scope, devId, channel, subId, 0)
        }
        callback.onResponse(response)
        MethodTrace.exit(95641)
    }
}
