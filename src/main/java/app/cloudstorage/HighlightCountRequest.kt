/*
 * Submits one request to the biz cloud service, sending tag as the token, and returns its result
 * pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun highlightCountRequest(param: String?, name: String?, params: Any?, tag: String?): Pair<Int, String> {
    MethodTrace.enter(73011)
    // A null param or name is sent as an empty string.
    val first: Pair<Int, String> = TPNetworkContext.submitCloudReqWithSubUrl(param.orEmpty(),
            name.orEmpty(),
            params, "service.bizCloud", token = tag)
    MethodTrace.exit(73011)
    return first
}
