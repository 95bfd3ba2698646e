/*
 * Fetches getWeChatUserInfo under /biz/v1/ with an empty JSON object as the body and returns the
 * pair unchanged.
 */
package account2

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun wechatUserInfoCoroutine(): Pair<Int, String> {
    MethodTrace.enter(8643)
    val pairRet =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "getWeChatUserInfo", "{}"
        )
    MethodTrace.exit(8643)
    return pairRet
}
