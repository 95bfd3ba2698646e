/*
 * Sends a checkResetPasswordVeriCode request under /biz/v1/ with the account and the code. It
 * suspends and returns the resulting code and response pair unchanged.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudResetPwdCheckVeriCodeReqBean
import tracelog.MethodTrace

class CheckResetPasswordVerifyCodeRequest(
        private val account : String,
        private val veriCode : String
) {
    suspend operator fun invoke() : Pair<Int, String> {
        MethodTrace.begin(7331)

        // The pair is returned as is; callers such as the result handlers map its code to a
        // message.
        val resultPair =  TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "checkResetPasswordVeriCode",
                CloudResetPwdCheckVeriCodeReqBean(
                        account,
                        veriCode
                )
        )

        MethodTrace.end(7331)

        return resultPair
    }
}
