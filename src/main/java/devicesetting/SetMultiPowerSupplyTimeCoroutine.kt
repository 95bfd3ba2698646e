/*
 * Sends a set request for one numbered load's supply time window to the device. On success it
 * writes the new window into OblaVikRepository's supplyTimePlans. The request nests the start and
 * end time plus an on/off status under load_time_<index> inside power_supply_time. The repository
 * update and the callback both run on the main dispatcher, so the callback runs after any update.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun setMultiPowerSupplyTimeCoroutine(
    startTimeHour: Int,
    startTimeMin: Int,
    endTimeHour: Int,
    endTimeMin: Int,
    status: Boolean,
    powerSupplyIndex: Int,
    deviceId: String,
    channelId: Int,
    listType: Int,
    deviceForSetting: DeviceForSetting,
    devResponseCallback: DevResponseCallback
) {
    val timeJsonObj = JSONObject().apply {
        put("start_time_hour", startTimeHour)
        put("start_time_min", startTimeMin)
        put("end_time_hour", endTimeHour)
        put("end_time_min", endTimeMin)
        put("status", if (status) "on" else "off")
    }
    val loadTimeJsonObj = JSONObject()
    // The index goes into the key as given, so powerSupplyIndex 2 yields load_time_2.
    loadTimeJsonObj.put("load_time_$powerSupplyIndex", timeJsonObj)
    val jsonObj = JSONObject().apply {
        put("method", "set")
        put("power_supply_time", loadTimeJsonObj)
    }
    val setPowerSupplyTimeResult =
        TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, jsonObj.toString(), false)
    withContext(Dispatchers.Main) {
        if (setPowerSupplyTimeResult.error == 0) {
            // 只有设置成功才需要更新Repository内部相关数据
            if (deviceForSetting.isSupportOblaVikCapability() &&
                deviceForSetting.getOblaVikCapability()?.supportSetLoadTimeChn?.isNotEmpty() == true
            ) {
                // When the capability lists settable load channels, the index is 1-based, so index
                // 2 replaces supplyTimePlans[1]. Out-of-range indexes leave the list untouched,
                // and the replaced plan's loadName is kept.
                if (powerSupplyIndex in 1..OblaVikRepository.supplyTimePlans.size)
                    OblaVikRepository.supplyTimePlans[powerSupplyIndex - 1] = SupplyTimePlanBean(startTimeHour, startTimeMin, endTimeHour, endTimeMin, status, OblaVikRepository.supplyTimePlans[powerSupplyIndex - 1].loadName)
            } else {
                // Otherwise the index is 0-based, so index 2 replaces supplyTimePlans[2].
                if (powerSupplyIndex in OblaVikRepository.supplyTimePlans.indices)
                    OblaVikRepository.supplyTimePlans[powerSupplyIndex] = SupplyTimePlanBean(startTimeHour, startTimeMin, endTimeHour, endTimeMin, status, OblaVikRepository.supplyTimePlans[powerSupplyIndex].loadName)
            }
        }
        // 通知上层更新结果
        devResponseCallback.onResponse(setPowerSupplyTimeResult)
    }
}
