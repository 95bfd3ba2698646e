/*
 * Requests a verification code for device security code signing. It sends the auth code and
 * session ID to getDeviceSecurityCodeSignVeriCode under /biz/v1/ and returns the raw code and body
 * pair.
 */
package app.mine

import com.jaltatia.tpmineimplmodule.bean.GetDeviceSecurityCodeSignVerifyCodeReqBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class SecurityCodeVerifyCoroutine(
    private val authCode: String,
    private val sessionId: String
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(18767)
        // Nothing is caught here, so any exception from the request propagates to the caller
        // running the coroutine.
        val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getDeviceSecurityCodeSignVeriCode",
            GetDeviceSecurityCodeSignVerifyCodeReqBean(authCode, sessionId)
        )
        MethodTrace.exit(18767)
        return resultPair
    }
}
