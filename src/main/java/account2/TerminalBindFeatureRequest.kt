/*
 * Suspending request that posts an empty JSON object to getTerminalBindFeatureStatus under
 * /biz/v1/ and returns the raw (code, body) pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class TerminalBindFeatureRequest {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(8494)
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "getTerminalBindFeatureStatus", "{}"
        )
        MethodTrace.exit(8494)
        return pair
    }
}
