/*
 * Deletes a device group on the cloud and, if that succeeds, removes the group and its homes from
 * the manager's cached lists. The JSON body is sent to the deleteDeviceGroup sub-URL under
 * /biz/v1/. Local cleanup runs only when the result code is zero. The code and body pair is
 * returned either way.
 */
package devicelist

import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

internal class DeleteDeviceGroupCoroutine(
    private val jsonObject: JSONObject,
    private val deviceListManager: DeviceListManagerImplement,
    private val groupId: String
) {
    suspend operator fun invoke(): Pair<Int, String> {
        val requestBody = jsonObject.toString()
        val subUrl = "deleteDeviceGroup"
        val baseUrl = "/biz/v1/"
        val result =
            TPNetworkContext.submitCloudRequestWithSubUrl(baseUrl, subUrl, requestBody)
        if (result.first == 0) {
            val groupList = deviceListManager.groupList
            // Each list is locked on itself while its iterator removes the matching entries.
            synchronized(groupList) {
                val groupIterator = groupList.iterator()
                while (groupIterator.hasNext()) {
                    val group = groupIterator.next()
                    if (group.id == groupId) {
                        groupIterator.remove()
                    }
                }
            }
            val homeList = deviceListManager.homeList
            synchronized(homeList) {
                val homeIterator = homeList.iterator()
                while (homeIterator.hasNext()) {
                    val homeBean = homeIterator.next()
                    if (homeBean.groupId == groupId) {
                        // The notification fires once for each matching home, before that home is
                        // removed, so two matching homes trigger it twice.
                        deviceListManager.notifyHomeListChanged(true)
                        homeIterator.remove()
                    }
                }
            }
            TPLog.d("devicelist_manager", "deleteDeviceGroup_success")
        }
        return result
    }
}
