/*
 * Suspends while posting the request body to getThirdCallConfig under /biz/ring/v1/ on
 * service.bizCloud, returning the code and body pair.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

internal suspend fun ThirdCallConfigRequest(requestBody: String) : Pair<Int, String> {
    MethodTrace.enter(94001)
    val result =  TPNetworkContext.submitCloudRequestWithSubUrl("/biz/ring/v1/", "getThirdCallConfig",
            requestBody, "service.bizCloud")
    MethodTrace.exit(94001)
    return result
}
