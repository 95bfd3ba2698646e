package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Asks for a code sent to the mobile to be added, after the email's code was checked.
 */
class RegisterMobileEmailRequest(private val email: String, private val mobile: String, private val verificationCode: String,
    private val extraInfo: String?, private val extraData: String?) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getMobileVC4MobileAdd",
            CloudVeriCodeCheckBean(email = email, mobile = mobile, veriCode = verificationCode, areaCode = extraInfo),
            extraHeader = nonceHeader(extraData)
        )
}
