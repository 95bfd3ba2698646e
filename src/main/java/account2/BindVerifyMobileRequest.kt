/*
 * Builds one getMobileVC4RealNameVerify request from the email, the code, the verifying mobile and
 * its extraInfo area code; invoke returns the cloud's code with its reply.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean

/**
 * Asks for a code sent to the mobile that verifies the account's real name.
 */
class BindVerifyMobileRequest(private val verificationCode: String, private val extraInfo: String?, private val email: String,
    private val verifyMobile: String, private val extraData: String?) {
    /**
     * extraData travels only as the nonce header, and a null extraData sends no extra header.
     */
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getMobileVC4RealNameVerify",
            CloudVeriCodeCheckBean(email = email, veriCode = verificationCode, areaCode = extraInfo, verifyMobile = verifyMobile),
            extraHeader = nonceHeader(extraData)
        )
}
