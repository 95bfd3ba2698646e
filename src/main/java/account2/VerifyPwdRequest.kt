package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpaccountimplmodule.CloudLoginContext

/**
 * Checks the stored password of the account with the cloud.
 */
class VerifyPwdRequest(private val cloudUserName: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "verifyPassword",
            mapOf("cloudUserName" to cloudUserName, "cloudPassword" to CloudLoginContext.currentAccount.password)
        )
}
