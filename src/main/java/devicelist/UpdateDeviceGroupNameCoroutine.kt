/*
 * Sends an update-group-info request to the cloud. When the status is zero, it renames the
 * matching group in the manager's group list and logs the success. The network pair is returned as
 * received, whatever the status.
 */
package devicelist

import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun updateDeviceGroupName(
    requestBody: JSONObject,
    deviceListManagerImplement: DeviceListManagerImplement,
    groupId: String,
    updateDeviceGroupName: String
): Pair<Int, String> {
    MethodTrace.enter(9915)

    val networkResult = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "updateDeviceGroupInfo/post",
        requestBody.toString()
    )

    if (networkResult.first == 0) {
        // Locks the group list while searching it. An unknown groupId changes nothing.
        synchronized(deviceListManagerImplement.groupList) {
            val group = deviceListManagerImplement.groupList.firstOrNull { group ->
                group.id == groupId
            }
            group?.name = updateDeviceGroupName
        }
        TPLog.d("devicelist_manager", "UpdateDeviceGroupName_success")
    }

    MethodTrace.exit(9915)
    return networkResult
}
