/*
 * Asks the shopping cloud order endpoint for the monthly payment sign status, sending the JSON
 * object as text, and returns the raw code and response pair that MonthPaymentSignStatusCallback
 * takes as input.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

class CheckMonthPaymentSignStatusCoroutine internal constructor(private val jsonObject: JSONObject) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(75445)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/cloudstorage/order",
            "checkSignStatus", jsonObject.toString(), "service.shoppingCloud")
        MethodTrace.exit(75445)
        return result
    }
}
