package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Sends a transferSingleService request with the given JSON body to the v1 service path and
 * returns the resulting code and response text.
 */
private suspend fun transferSingleServiceRequest(jsonObject: JSONObject): Pair<Int, String> {
    MethodTrace.enter(72174)
    return TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/",
            "transferSingleService", jsonObject.toString(), "service.bizCloud").also { MethodTrace.exit(72174) }
}
