/*
 * Submits the invoice order query with the JSON object sent as a string, and returns the request's
 * (code, body) pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 请求套餐发票的协程
 */
suspend fun requestInvoiceOrders(jsonObject: JSONObject): Pair<Int, String?> {
        MethodTrace.enter(76185)
        val request = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/api/v2/invoice","getWithInvoice",jsonObject.toString(), "service.shoppingCloud")

        MethodTrace.exit(76185)
        return request
    }
