/*
 * Sends the given JSON object as text to transferSingleService under /taas/service/v1/, with
 * service.bizCloud as the fourth argument. It returns the network layer's code and response pair.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class TransferSingleServiceCoroutine(
    private val jsonObject: JSONObject
) : suspend () -> Pair<Int, String> {
    override suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(68832)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/taas/service/v1/",
            "transferSingleService",
            jsonObject.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(68832)
        return result
    }
}
