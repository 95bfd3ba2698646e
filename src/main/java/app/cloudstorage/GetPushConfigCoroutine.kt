/*
 * Sends the getAccountDimensionPushConfig request with an empty body on service.bizCloud and
 * returns its (code, body) pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun getPushConfigCoroutine(): Pair<Int, String> {
    MethodTrace.enter(67734)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "getAccountDimensionPushConfig",
        "",
        "service.bizCloud"
    )
    MethodTrace.exit(67734)
    return result
}
