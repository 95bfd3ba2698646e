package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import devicesetting.contract.TaskNameListener
import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Offline-alarm settings. Results come back through ResultCallback<String>, so callers receive a
 * String payload rather than a typed bean.
 */
interface DeviceOfflineAlarmApi : TaskNameListener {
    fun setDeviceOfflineAlarm(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        callback: ResultCallback<String>
    )

    /**
     * type picks which detail is read for the channel. The same Int parameter appears in
     * setOfflineAlarmDetails.
     */
    fun getOfflineAlarmDetails(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        type: Int,
        callback: ResultCallback<String>
    )

    fun getDeviceOfflineAlarm(scope: CoroutineScope, deviceId: String, listType: Int, callback: ResultCallback<String>)

    /**
     * Synchronous: reads the state from an already-resolved DeviceForSetting, with no request or
     * callback.
     */
    fun getOfflineAlarmCheckState(device: DeviceForSetting, listType: Int): Int

    fun setOfflineAlarmDetails(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        type: Int,
        value: Int,
        callback: ResultCallback<String>
    )
}
