package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Binds the real-name verifying mobile to the account of the email, confirmed by the code.
 */
class BindEmailMobileRequest(private val verificationCode: String, private val extraInfo: String?, private val email: String,
    private val verifyMobile: String, private val extraData: String?) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "addAccountVerifyMobile",
            CloudVeriCodeCheckBean(email = email, veriCode = verificationCode, areaCode = extraInfo, verifyMobile = verifyMobile),
            extraHeader = nonceHeader(extraData)
        )
}
