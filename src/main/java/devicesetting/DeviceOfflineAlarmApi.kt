/*
 * Declares the offline-alarm operations of device settings. Four methods run in the caller's
 * CoroutineScope and answer through a callback, while getOfflineAlarmState returns its Int
 * directly from a DeviceForSetting.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

/**
 * Offline-alarm settings. Results come back through ResponseCallback<String>, so callers receive a
 * String payload rather than a typed bean.
 */
interface DeviceOfflineAlarmApi : TaskNameListener {
    /**
     * Sends a whole DeviceOfflineAlarmBean at device level, with no channel id, unlike
     * setOfflineAlarmDetails.
     */
    fun setOfflineAlarm(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        callback: ResponseCallback<String>
    )

    /**
     * Channel-level query that takes the same channelId and type pair as setOfflineAlarmDetails.
     */
    fun queryOfflineAlarmSettings(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        type: Int,
        callback: ResponseCallback<String>
    )

    /**
     * Device-level query that takes neither a channel nor a type.
     */
    fun queryDeviceOfflineAlarm(scope: CoroutineScope, deviceId: String, listType: Int, callback: ResponseCallback<String>)

    fun getOfflineAlarmState(device: DeviceForSetting, listType: Int): Int

    fun setOfflineAlarmDetails(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        type: Int,
        value: Int,
        callback: ResponseCallback<String>
    )
}
