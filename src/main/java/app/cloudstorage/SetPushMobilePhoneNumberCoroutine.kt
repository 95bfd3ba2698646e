/*
 * Posts the given JSON to the v2 setPushMobile endpoint and returns the raw (code, body) pair
 * unchecked, leaving the caller to interpret the code.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun cloudAIBatchReqSetPushMobilePhoneNumber(
    jsonObject: JSONObject
): Pair<Int, String> {
    MethodTrace.enter(67544)

    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v2/",
        "setPushMobile",
        jsonObject.toString(),
        "service.bizCloud"
    )

    MethodTrace.exit(67544)
    return result
}
