/*
 * Sends the given account name to unbindEmail and returns the cloud's code with its reply.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudAccountStatusReqBean

/**
 * Unbinds the email from the account.
 */
class CloudUnbindEmailRequest(private val cloudUserName: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "unbindEmail",
            CloudAccountStatusReqBean(cloudUserName)
        )
}
