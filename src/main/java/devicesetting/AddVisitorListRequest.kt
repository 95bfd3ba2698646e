/*
 * Sends a visitor list to the cloud comparison service and returns the cloud's reply as an Int and
 * String pair, bracketed by trace enter and exit calls.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun addVisitorListRequest(isStranger: Boolean, requestBody: JSONObject): Pair<Int, String> {
    MethodTrace.enter(88946)
    // Only the sub URL differs by isStranger: strangers go to the visitor path, others to the face
    // path.
    val result = if (isStranger) {
        TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/visitor/v1/", "addVisitorListIntoComparison", requestBody.toString(), "service.bizCloud")
    } else {
        TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/face/v1/", "addVisitorListIntoComparison", requestBody.toString(), "service.bizCloud")
    }
    MethodTrace.exit(88946)
    return result
}
