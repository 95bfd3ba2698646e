/*
 * Sends getPushOnOff under /taas/msg/v1/ to service.bizCloud with the serialized params and
 * returns the request's code and body pair.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import org.json.JSONObject

/**
 * @param jsonObject request params
 * @return get push status request interface
 */
suspend fun cloudGetPushStatusCoroutine(jsonObject: JSONObject): Pair<Int,String> {
    MethodTrace.enter(67908)
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "getPushOnOff",
        jsonObject.toString(),
        "service.bizCloud")
        .let {
            // Runs after the suspending request returns, so the trace brackets the whole call.
            MethodTrace.exit(67908)
            return it
        }
}
