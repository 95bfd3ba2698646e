/*
 * Sends the given JSON as a string to the cloud storage order "pay" call and returns the code and
 * response pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun payOrder(
    requestData: JSONObject
): Pair<Int, String> {
    MethodTrace.enter(76372)
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/cloudstorage/order",
        "pay",
        requestData.toString(),
        "service.shoppingCloud"
    ).also {
        MethodTrace.exit(76372)
    }
}
