/*
 * Builds a multi_sensor_linkage "set" request that turns one linkage section on or off, sends it
 * to the device channel and returns the device response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.json.JSONObject
import tracelog.MethodTrace

internal class SetMultiSensorLinkageRequestCoroutine(
    private val linkageType: Int,
    private val linkageId: Int,
    private val deviceId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val enabled: Boolean
) {
    operator fun invoke(): DevResponse {
        MethodTrace.enter(90726)
        // The linkage type selects which section of the multi-sensor config is set
        val keyName: String = when (linkageType) {
            1 -> "panorama_closeup_linkage_${linkageId}"
            2 -> "panorama_stitching_linkage_${linkageId}"
            // Type 8 ignores linkageId and names one fixed section.
            8 -> "panoramic_tracking_config"
            else -> ""
        }
        val entryJson = JSONObject()
        entryJson.put("enabled", if (enabled) "on" else "off")
        val multiSensorLinkageJson = JSONObject()
        multiSensorLinkageJson.put(keyName, entryJson)
        // Example: type 1, id 3 and enabled true produce method "set" with multi_sensor_linkage
        // {"panorama_closeup_linkage_3":{"enabled":"on"}}.
        val rootJson = JSONObject()
        rootJson.put("method", "set")
        rootJson.put("multi_sensor_linkage", multiSensorLinkageJson)
        val requestJson = rootJson.toString()
        val response =
            TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, requestJson, false)
        MethodTrace.exit(90726)
        return response
    }

}
