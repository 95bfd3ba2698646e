package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * The request body is an empty JSON object, since the call needs no parameters.
 */
suspend fun wechatUserInfoCoroutine(): Pair<Int, String> {
    lc.a_2.v(8643)
    val pairRet =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "getWeChatUserInfo", "{}"
        )
    lc.a_2.y(8643)
    return pairRet
}
