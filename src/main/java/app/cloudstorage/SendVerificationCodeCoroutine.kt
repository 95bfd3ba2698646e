/*
 * Posts the serialized JSON to sendMobileVerificationCode under /taas/msg/v2/ and returns the
 * (code, body) pair. The trace exit runs only after the request returns.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun sendVerificationCodeCoroutine(json: JSONObject): Pair<Int, String> {
    MethodTrace.enter(67677)
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v2/", "sendMobileVerificationCode",
        json.toString(), "service.bizCloud"
    ).also {
        MethodTrace.exit(67677)
    }
}
