package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudEmailBean

/**
 * Asks for a verification code sent to the email being added; extraInfo, when given, is the
 * sub-URL to send it to, as for getEmailVc4VerifyCoroutine.
 */
class GetEmailVcRequest(private val email: String, private val extraInfo: String?) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getEmailVC4EmailAdd",
            CloudEmailBean(email),
            customSubUrl = extraInfo
        )
}
