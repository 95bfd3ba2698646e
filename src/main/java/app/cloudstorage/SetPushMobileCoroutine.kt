/*
 * Submits the JSON as the setPushMobile request body under /taas/msg/v1/ on service.bizCloud and
 * returns the resulting pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun setPushMobileCoroutine(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(68148)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/", "setPushMobile",
        jsonObject.toString(), "service.bizCloud"
    )
    MethodTrace.exit(68148)
    return result
}
