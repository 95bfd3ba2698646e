/*
 * Submits the JSON body to the getServiceListByPage endpoint and returns the pair unchanged;
 * ServiceListResponseCallback reads it as a code and a JSON body.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun ServiceListPageRequest(json: JSONObject): Pair<Int, String> {
    MethodTrace.enter(71434)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/tcss/service/v1/",
        "getServiceListByPage",
        json.toString(),
        "service.bizCloud"
    )
    MethodTrace.exit(71434)
    return result
}
