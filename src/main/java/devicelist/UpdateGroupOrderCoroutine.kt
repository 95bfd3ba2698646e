/*
 * Serializes the given JSON object and submits it to the updateDeviceGroupInfo/updateOrder cloud
 * endpoint under /biz/v1/. The code and response body pair is returned unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun UpdateGroupOrderCoroutine(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(16948)
    val json = jsonObject.toString()
    val result = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "updateDeviceGroupInfo/updateOrder", json)
    MethodTrace.exit(16948)
    return result
}
