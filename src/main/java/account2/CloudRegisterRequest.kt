/*
 * Registers an account through the cloud's register endpoint under /biz/v1/ and returns the code
 * and body pair. The account name first goes through the email-or-phone sanity check, and that
 * check's error code is reused as the account type. App type, model and terminal id come from
 * TPNetworkContext.clientInfo.
 */
package account2

import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudRegisterBean
import tracelog.MethodTrace

class CloudRegisterRequest(
    private val accountName: String,
    private val password: String,
    private val captchaCode: String
) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(8835)
        val checkResult = SanityCheckUtilImpl.sanityCheckEmailOrPhone(accountName)
        // The code is sent twice: as text (2 becomes "2") and as a boolean that is true only when
        // it equals 2.
        val accountType = checkResult.errorCode
        val clientInfo = TPNetworkContext.clientInfo
        val params = CloudRegisterBean(
            accountName,
            accountType.toString(),
            password,
            captchaCode,
            accountType == 2,
            clientInfo.appType,
            clientInfo.model,
            clientInfo.terminalId
        )
        val netResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "register",
            params
        )
        MethodTrace.exit(8835)
        return netResp
    }
}
