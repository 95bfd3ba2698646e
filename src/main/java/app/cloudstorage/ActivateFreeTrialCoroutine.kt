/*
 * Sends a free-trial activation request to the shopping cloud order sub-URL and returns the raw
 * pair of result code and response text.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ActivateFreeTrialBean

class ActivateFreeTrialCoroutine internal constructor(private val bean: ActivateFreeTrialBean) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(75395)
        // If the bean serialises to null, an empty body is sent instead.
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/flowCard/order",
            "activateFreeTrial", TPGson.toJson(bean).orEmpty(), "service.shoppingCloud")
        MethodTrace.exit(75395)
        return result
    }
}
