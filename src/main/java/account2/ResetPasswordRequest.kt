package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Checks the code sent to the account's email before a mobile is added.
 */
class ResetPasswordRequest(private val email: String, private val verificationCode: String, private val extraInfo: String?) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "checkEmailVC4MobileAdd",
            CloudVeriCodeCheckBean(email = email, veriCode = verificationCode, areaCode = extraInfo)
        )
}
