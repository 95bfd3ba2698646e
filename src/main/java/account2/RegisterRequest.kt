package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudCheckRegVeriCodeBean

/**
 * Checks the registration code sent to the new account name.
 */
class RegisterRequest(private val cloudUserName: String, private val verificationCode: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "checkRegVeriCode",
            CloudCheckRegVeriCodeBean(cloudUserName, verificationCode)
        )
}
