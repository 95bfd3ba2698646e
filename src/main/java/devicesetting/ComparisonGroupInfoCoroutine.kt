/*
 * Builds a face_group "get" request for one of two fixed group names chosen by isWhite, sends it
 * to the device channel and returns the response unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun comparisonGroupInfoCoroutine(isWhite: Boolean, deviceId: String, channelId: Int, type: Int): DevResponse {
    MethodTrace.enter(89693)

    val groupInfoJson = JSONObject()
    // False selects group_info_black_0, so only that one black group is ever queried.
    val groupName = if (isWhite) {
        "group_info_white"
    } else {
        "group_info_black_0"
    }
    groupInfoJson.put("name", groupName)

    val json = JSONObject()
    json.put("method", "get")
    json.put("face_group", groupInfoJson)

    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channelId,
        type,
        json.toString(),
        false
    )

    MethodTrace.exit(89693)

    return devResponse
}
