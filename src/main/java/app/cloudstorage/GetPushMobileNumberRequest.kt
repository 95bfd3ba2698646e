/*
 * Sends the given JSON to the getPushMobile action under /taas/msg/v1/ and returns the raw (code,
 * body) pair, leaving parsing to the caller.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun GetPushMobileNumberRequest(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(67953)
    val submitRsp =
        TPNetworkContext.submitCloudRequestWithSubUrl(
            "/taas/msg/v1/",
            "getPushMobile",
            jsonObject.toString(),
            "service.bizCloud",
        )
    MethodTrace.exit(67953)
    return submitRsp
}
