/*
 * Posts the JSON body, serialised to text, as the ring modifyAlarmConfig cloud call and returns
 * its result pair.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

suspend fun modifyRingAlarmConfigCloudRequest(requestBody: JSONObject): Pair<Int, String?> {
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/ring/v1/",
        "modifyAlarmConfig",
        requestBody.toString(),
        "service.bizCloud"
    )
}
