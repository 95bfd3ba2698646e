/*
 * Sends the JSON object as a string in a getAlarmConfig cloud request under /biz/ring/v1/.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

suspend fun RingAlarmConfigCall(jsonObject: JSONObject) =
    TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/ring/v1/",
        "getAlarmConfig",
        jsonObject.toString(),
        "service.bizCloud")
