/*
 * Suspends while asking the cloud to reset the password of an email or phone account with a
 * verification code. Returns the (code, body) pair from resetCloudPassword.
 */
package account2

import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudResetPwdReqBean
import tracelog.MethodTrace

internal suspend fun resetPasswordCoroutine(
    account: String,
    verifyCode: String,
    password: String,
): Pair<Int, String> {
    MethodTrace.enter(8957)
    // The account check's error code is sent in text form as the second field of the request,
    // along with this client's terminal id.
    val checkType = SanityCheckUtilImpl.sanityCheckEmailOrPhone(account).errorCode
    val req = CloudResetPwdReqBean(
        account,
        checkType.toString(),
        verifyCode,
        password,
        TPNetworkContext.clientInfo.terminalId
    )
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "resetCloudPassword",
        req
    )
    MethodTrace.exit(8957)
    return result
}
