/*
 * Sends the given JSON object as text to updatePushOnOff under /taas/msg/v1/, with
 * service.bizCloud as the fourth argument. It returns the code and response pair.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class UpdatePushStatusCoroutine(
    private val jsonObject: JSONObject
) : suspend () -> Pair<Int, String> {
    override suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(68242)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/taas/msg/v1/",
            "updatePushOnOff",
            jsonObject.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(68242)
        return result
    }
}
