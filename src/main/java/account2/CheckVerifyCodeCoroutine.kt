/*
 * Sends the account and verification code to checkResetPasswordVeriCode under /biz/v1/ as one
 * suspended cloud call and returns its pair untouched.
 */
package account2

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudCheckRegVeriCodeBean

suspend fun checkVerifyCodeCoroutine(account: String, verifyCode: String): Pair<Int, String> {
    MethodTrace.enter(7272)
    val pairRet =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "checkResetPasswordVeriCode", CloudCheckRegVeriCodeBean(account, verifyCode)
        )
    MethodTrace.exit(7272)
    return pairRet
}
