/*
 * Sends the given JSON, serialized to a string, as a getV2 call on the cloud order endpoint and
 * returns the network layer's (code, body) pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class OrdersRequest(private val jsonObject: JSONObject) {
    suspend operator fun invoke(): Pair<Int, String?> {
        MethodTrace.enter(76112)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl("/cloudstorage/order", "getV2", jsonObject.toString(), "service.shoppingCloud")
        MethodTrace.exit(76112)
        return result
    }
}
