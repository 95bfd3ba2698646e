/*
 * Sends a getServiceInfo request with the given JSON body to the v2 service path and returns the
 * network layer's code and response text unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

private suspend fun serviceInfoRequest(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(71384)
    return TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v2/",
            "getServiceInfo", jsonObject.toString(), "service.bizCloud").also { MethodTrace.exit(71384) }
}
