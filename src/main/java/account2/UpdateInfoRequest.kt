package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudCheckRegVeriCodeBean

/**
 * Updates the account's user info, confirmed by a verification code.
 */
class UpdateInfoRequest(private val cloudUserName: String, private val verifyCode: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "updateAccountInfo",
            CloudCheckRegVeriCodeBean(cloudUserName, verifyCode)
        )
}
