/*
 * Serialises the given JSON object to a string, posts it to the invoice endpoint's sendToEmail
 * action and returns the code-and-body pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun sendInvoiceEmail(jsonElement: JSONObject) : Pair<Int,String> {
    MethodTrace.enter(76509)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/api/v2/invoice", "sendToEmail",
            jsonElement.toString(), "service.shoppingCloud")
    MethodTrace.exit(76509)
    return result
}
