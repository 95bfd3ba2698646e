/*
 * Sends the batch-add order payload to the shopping cloud service under the given sub-URL and
 * returns the code-and-body pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun batchAddOrder(urlOrderViaMobile: String, data: String): Pair<Int, String> {
    MethodTrace.enter(75901)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(urlOrderViaMobile, "batchAdd", data, "service.shoppingCloud")
    MethodTrace.exit(75901)
    return result
}
