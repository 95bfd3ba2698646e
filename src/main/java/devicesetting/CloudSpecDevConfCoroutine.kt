/*
 * Submits a cloud request with an empty JSON object body to a fixed sub-URL and returns its
 * code-and-text pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun cloudSpecDevConfCoroutine(): Pair<Int, String> {
    MethodTrace.begin(89121)
    val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/", "getSpecDevConfVC", "{}"
    )
    MethodTrace.end(89121)
    return resultPair
}
