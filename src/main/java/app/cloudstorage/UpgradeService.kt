/*
 * Sends the given JSON as a string to the flow-card order "upgradeService" call and returns its
 * code and response pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun upgradeService(
    requestData: JSONObject
): Pair<Int, String> {
    MethodTrace.enter(75346)
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/flowCard/order",
        "upgradeService",
        requestData.toString(),
        "service.shoppingCloud"
    ).also {
        MethodTrace.exit(75346)
    }
}
