/*
 * Handles the reply to an alarm source change: on error 0 it copies the requested flag into the
 * shared SettingManagerContext.isPtzTourRunning, then always passes the reply's error code to the
 * callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * alarm source set callback
 *
 * @param alarmSourceFromDevice 是否为设备告警
 * @param callback receives the error code
 */
class AlarmSourceSetCallback(private val alarmSourceFromDevice: Boolean, private val callback: (Int) -> Unit) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90994)
        with(response.error) {
            if (this == 0) {
                SettingManagerContext.isPtzTourRunning = alarmSourceFromDevice
            }
            // The callback also gets non-zero codes, so it must tell success from failure itself.
            callback.invoke(this)
        }
        MethodTrace.exit(90994)
    }

    override fun onLoading() {
    }

}
