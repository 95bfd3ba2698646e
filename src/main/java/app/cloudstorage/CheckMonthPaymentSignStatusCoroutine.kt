package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

/**
 * Sends the caller-built JSON as a string with method checkSignStatus to the order sub-URL on the
 * shopping cloud service.
 */
class CheckMonthPaymentSignStatusCoroutine internal constructor(private val jsonObject: JSONObject) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.v(75445)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/cloudstorage/order",
            "checkSignStatus", jsonObject.toString(), "service.shoppingCloud")
        MethodTrace.y(75445)
        return result
    }
}
