/*
 * Suspending request that calls unbindWeChat under /biz/v1/ with an empty JSON body and returns
 * the unparsed (code, body) pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

class WeChatUnbindRequest {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(9106)
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "unbindWeChat", "{}"
        )
        MethodTrace.exit(9106)
        return pair
    }
}
