/*
 * Suspends while sending the JSON object, serialized to text, to getAlarmConfig under
 * /tcss/visitor/v1/ on service.bizCloud, and returns the code and body pair.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun VisitAlarmConfigRequest(requestBody: JSONObject) : Pair<Int, String> {
    MethodTrace.enter(94017)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/visitor/v1/", "getAlarmConfig",
            requestBody.toString(), "service.bizCloud")
    MethodTrace.exit(94017)
    return result
}
