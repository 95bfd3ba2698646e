/*
 * Posts the given JSON to the paged service-list endpoint and returns the raw (code, body) pair
 * unparsed; ServiceListResponseHandler accepts such a pair.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun cloudReqGetServiceInfoList(
    jsonObject: JSONObject
) : Pair<Int, String> {
    MethodTrace.enter(68498)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl("/taas/service/v1/", "getServiceListByPage", jsonObject.toString(), "service.bizCloud")
    MethodTrace.exit(68498)
    return result
}
