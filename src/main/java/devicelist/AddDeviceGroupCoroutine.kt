/*
 * Sends an add-device-group request to the cloud under /biz/v1/. On a zero status it parses the
 * body, reads groupId and passes name, id and icon to the manager's onDeviceGroupAdded.
 */
package devicelist

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun addDeviceGroup(
    requestBody: JSONObject,
    deviceListManagerImplement: DeviceListManagerImplement,
    name: String,
    icon: String
): Pair<Int, String> {
    MethodTrace.enter(7580)

    val networkResult = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "addDeviceGroup",
        requestBody.toString()
    )
    var resultData: JsonObject? = null
    if (networkResult.first == 0) {
        resultData = JsonParser().parse(networkResult.second).asJsonObject
    }
    var groupId = ""
    if (resultData != null) {
        groupId = resultData.get("groupId").asString
        deviceListManagerImplement.onDeviceGroupAdded(name, groupId, icon)
    }

    // A non-zero status skips parsing, so it is returned with an empty id.
    val result = Pair(networkResult.first, groupId)
    MethodTrace.exit(7580)
    return result
}
