/*
 * Submits the JSON as the transferService request body under /taas/service/v1/ on service.bizCloud
 * and returns the (code, body) pair the request yields.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun transferServicesCoroutine(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(68785)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/service/v1/", "transferService",
        jsonObject.toString(), "service.bizCloud"
    )
    MethodTrace.exit(68785)
    return result
}
