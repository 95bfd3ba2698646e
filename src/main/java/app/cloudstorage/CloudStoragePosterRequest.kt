/*
 * Posts one request to the poster sub-URL of the shopping cloud service and returns its result
 * pair unchanged, with no parameters of its own.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudStoragePosterRequest(): Pair<Int, String> {
    MethodTrace.enter(71095)
    val first: Pair<Int, String> = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/cloudstorage/poster", "", "",
        "service.shoppingCloud"
    )
    MethodTrace.exit(71095)
    return first
}
