package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudAccountStatusReqBean

/**
 * Asks the cloud to send the account's email its verification mail.
 */
class VerifyEmailRequest(private val cloudUserName: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "sendVerifyEmail",
            CloudAccountStatusReqBean(cloudUserName)
        )
}
