/*
 * Sends the given id to the "cancelQrcodeLogin" action under "/biz/v1/" and returns the result
 * pair without changing it.
 */
package account2

import com.jaltatia.tpaccountimplmodule.bean.AccountLoginUtilityQrcodeIdBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cancelQrcodeLoginCall(id: String): Pair<Int, String?> {
    MethodTrace.enter(9311)
    // No account token is passed here. If this call throws, the exit trace is skipped and the
    // exception reaches the caller.
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "cancelQrcodeLogin",
        AccountLoginUtilityQrcodeIdBean(id)
    )
    MethodTrace.exit(9311)
    return result
}
