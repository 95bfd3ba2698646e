/*
 * Posts the caller's JSON to the "sendMobileVerificationCode" endpoint and returns the network
 * layer's code and body pair as it is.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun SendVerificationCodeRequest(jsonObject: JSONObject): Pair<Int,String?> {
    MethodTrace.enter(68100)
    val result =  TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "sendMobileVerificationCode",
        jsonObject.toString(),
        "service.bizCloud")
    MethodTrace.exit(68100)
    return result
}
