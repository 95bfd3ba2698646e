package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Binds the mobile (area code in extraInfo) to the account of the given email, confirmed by the
 * code; extraData is the phone's nonce.
 */
class RegisterByEmailRequest(private val email: String, private val mobile: String, private val verificationCode: String,
    private val extraInfo: String?, private val extraData: String?) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "addMobile",
            CloudVeriCodeCheckBean(email = email, mobile = mobile, veriCode = verificationCode, areaCode = extraInfo),
            extraHeader = nonceHeader(extraData)
        )
}
