/*
 * Posts the caller's JSON to the "openProbationService" endpoint. It returns the network layer's
 * code and body pair without checking it.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun OpenProbationServiceRequest(jsonObject: JSONObject): Pair<Int,String?> {
    MethodTrace.enter(68721)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/service/v1/",
        "openProbationService",
        jsonObject.toString(),
        "service.bizCloud")
    MethodTrace.exit(68721)
    return result
}
