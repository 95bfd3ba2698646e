/*
 * Builds a set request for the single supply time window and sends it to the device, returning the
 * raw DevResponse without touching shared state.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.json.JSONObject

suspend fun setPowerSupplyTimeRequest(
    startTimeHour: Int,
    startTimeMin: Int,
    endTimeHour: Int,
    endTimeMin: Int,
    status: Boolean,
    deviceId: String,
    channelId: Int,
    listType: Int
): DevResponse {
    val timeJsonObj = JSONObject().apply {
        put("start_time_hour", startTimeHour)
        put("start_time_min", startTimeMin)
        put("end_time_hour", endTimeHour)
        put("end_time_min", endTimeMin)
        put("status", if (status) "on" else "off")
    }
    val loadTimeJsonObj = JSONObject()
    // Unlike the multi-load request, the window sits under a fixed time key rather than
    // load_time_<index>.
    loadTimeJsonObj.put("time", timeJsonObj)
    val jsonObj = JSONObject().apply {
        put("method", "set")
        put("power_supply_time", loadTimeJsonObj)
    }
    return TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, jsonObj.toString(), false)
}
