/*
 * Fetches battery info and battery settings for one device channel, then runs the storage request,
 * and hands both payloads with a single error code to the callback on the main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/*
 * 请求电池信息与电池设置，结果在主线程回调
 */
suspend fun BatteryInfoAndSettingCoroutine(deviceID: String, channelID: Int, mDeviceListID: Int, isFromFreshDevice: Boolean, callback: (Int, String, String, Boolean) -> Unit) {
    lateinit var batterInfoResp: DevResponse
    lateinit var batterySettingResp: DevResponse

    // coroutineScope returns only after its block and any children finish, so both lateinit
    // responses are assigned before they are read below.
    coroutineScope {
        batterInfoResp = DoorbellSettingProvider.fetchBatteryInfo(deviceID, channelID, mDeviceListID, isFromFreshDevice)
        batterySettingResp = DoorbellSettingProvider.fetchBatterySettingInfo(deviceID, channelID, mDeviceListID)

        requestBatteryInfoAndSettingStorage(deviceID, channelID, mDeviceListID)
    }

    // 取第一个失败的错误码
    val error = if (batterInfoResp.error != 0) {
        batterInfoResp.error
    } else if (batterySettingResp.error != 0) {
        batterySettingResp.error
    } else {
        0
    }

    withContext(Dispatchers.Main) {
        callback.invoke(error, batterInfoResp.data, batterySettingResp.data, true)
    }
}
