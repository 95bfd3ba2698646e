package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Sends a startService request with the given JSON body to the v1 service path, returning the
 * network layer's code and response text as a pair.
 */
private suspend fun startServiceRequest(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(72326)
    return TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/",
            "startService", jsonObject.toString(),
            "service.bizCloud").also { MethodTrace.exit(72326) }
}
