/*
 * Sends a password-recovery "verify" request that pairs the account with its verification code to
 * the findPwdCloud service. It returns the network layer's result as a code and response body
 * pair.
 */
package app.mine

import com.jaltatia.tplibcomm.bean.VerifyBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudReqCommonBean
import tracelog.MethodTrace

class FindPasswordVerifyCoroutine(
    private val account: String,
    private val verifyCode: String
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(18976)
        val reqBean = CloudReqCommonBean("verify", VerifyBean(this.account, this.verifyCode))
        // Nothing is caught here, so any exception from the request propagates to the caller
        // running the coroutine.
        val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
            "", "", reqBean, "service.findPwdCloud"
        )
        MethodTrace.exit(18976)
        return resultPair
    }
}
