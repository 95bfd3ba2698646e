/*
 * Submits the getDeviceLoadInfo cloud request under the /biz/v1/ sub-URL and returns its (code,
 * body) pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudDeviceLoadInfoCoroutine(
    requestData: String): Pair<Int, String> {
    MethodTrace.enter(96222)
    val pair = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "getDeviceLoadInfo",
        requestData,
        "service.cloud"
    )
    MethodTrace.exit(96222)
    return pair
}
