/*
 * Requests a token of the given type from the cloud using the user's credentials and returns the
 * raw code/body pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetTokenByTypeReqBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun getTokenByTypeCoroutine(
    username: String,
    password: String,
    tokenType: String?
): Pair<Int, String?> {
    MethodTrace.enter(9445)
    // App type and terminal id are read from the shared client info at call time.
    val getTokenByTypeResBean = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "getToken",
        GetTokenByTypeReqBean(
            username,
            password,
            TPNetworkContext.clientInfo.appType,
            TPNetworkContext.clientInfo.terminalId,
            tokenType
        )
    )
    MethodTrace.exit(9445)
    return getTokenByTypeResBean
}
