/*
 * Sends an email verification code check, with the caller's token, to the cloud and returns the
 * raw code/body pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun emailVeriCodeCheckCoroutine(
    email: String?,
    veriCode: String?,
    token: String?
): Pair<Int, String?> {
    MethodTrace.enter(5491)
    // A null code is sent as an empty string, while the email is passed as given.
    val bean = CloudVeriCodeCheckBean(email = email, veriCode = veriCode.orEmpty())
    val checkEmailVeriCodeResult: Pair<Int, String?> =
        TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "checkEmailVC4RealNameVerify", bean, token = token)
    MethodTrace.exit(5491)
    return checkEmailVeriCodeResult
}
