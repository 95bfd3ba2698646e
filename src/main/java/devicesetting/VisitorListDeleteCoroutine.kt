/*
 * Sends a cloud request that deletes entries from a comparison list and returns its code and
 * optional string unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun visitorListDeleteCoroutine(isVisitor: Boolean, requestMsg: JSONObject): Pair<Int, String?> {
    MethodTrace.enter(88975)
    // A true isVisitor picks the visitor path; otherwise the face path is used.
    val response = TPNetworkContext.submitCloudRequestWithSubUrl(if (isVisitor) "/tcss/visitor/v1/" else "/tcss/face/v1/", "deleteVisitorListFromComparison", requestMsg.toString(), "service.bizCloud")
    MethodTrace.exit(88975)
    return response
}
