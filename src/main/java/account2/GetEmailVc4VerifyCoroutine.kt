/*
 * Requests getEmailVC4RealNameVerify under /biz/v1/ for the given email. It hands customSubUrl
 * over as a named argument and returns the cloud pair as is.
 */
package account2

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetEmailVC4VerifyReqBean

suspend fun getEmailVc4VerifyCoroutine(email: String, customSubUrl: String): Pair<Int, String> {
    MethodTrace.enter(7805)
    val pairRet =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "getEmailVC4RealNameVerify", GetEmailVC4VerifyReqBean(email), customSubUrl = customSubUrl
        )
    MethodTrace.exit(7805)
    return pairRet
}
