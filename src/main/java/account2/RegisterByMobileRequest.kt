package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Changes the email bound to the account of the given mobile, confirmed by the code.
 */
class RegisterByMobileRequest(private val email: String, private val mobile: String, private val verificationCode: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "modifyEmail",
            CloudVeriCodeCheckBean(email = email, mobile = mobile, veriCode = verificationCode)
        )
}
