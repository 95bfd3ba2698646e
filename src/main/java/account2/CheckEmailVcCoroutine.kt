/*
 * Suspends while posting an email and a verification code, with a null middle field, to
 * checkEmailVC4MobileAdd under /biz/v1/, and returns the network layer's (code, body) pair
 * unchanged.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import tracelog.MethodTrace

internal suspend fun checkEmailVcCoroutine(
    email: String,
    code: String,
    validatePassword: String,
): Pair<Int, String> {
    MethodTrace.enter(5402)
    val req = CloudVeriCodeCheckBean(email, null, code)
    val send = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "checkEmailVC4MobileAdd",
        req,
        validatePassword = validatePassword
    )
    MethodTrace.exit(5402)
    return send
}
