/*
 * Sends a company-based invoice info search to the shopping cloud order sub-URL, using the JSON
 * object's text as the body, and returns the raw code and response pair.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

class SearchInvoiceInfoByCompanyCoroutine internal constructor(private val jsonObject: JSONObject) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(76414)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/cloudstorage/order",
            "searchInvoiceInfoByCompany", jsonObject.toString(), "service.shoppingCloud")
        MethodTrace.exit(76414)
        return result
    }
}
