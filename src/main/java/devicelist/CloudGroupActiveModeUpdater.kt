/*
 * Posts the prepared group-update JSON to the cloud. Only when the returned code is 0 does it set
 * the new active mode on the manager's matching groups. The code-and-text pair is returned
 * unchanged.
 */
package devicelist

import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class CloudGroupActiveModeUpdater(
    private val jsonObject: JSONObject,
    private val manager: DeviceListManagerImplement,
    private val groupIds: List<String>,
    private val activeMode: Int
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(10527)
        val jsonObjectString = jsonObject.toString()
        val result = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "updateDeviceGroupInfo/post", jsonObjectString)
        if (result.first == 0) {
            TPLog.d("devicelist_manager", "updateDeviceTag_success")
            manager.groupList.run {
                // Holds the group list's monitor for the whole update. Ids with no matching group
                // are skipped.
                synchronized(this) {
                    groupIds.forEach { groupId ->
                        manager.groupList.firstOrNull { groupId == it.id }?.setActiveMode(activeMode)
                    }
                }
            }

        }
        MethodTrace.exit(10527)
        return result
    }
}
