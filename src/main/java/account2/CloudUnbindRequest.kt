/*
 * The account name comes from CloudLoginContext when invoke runs, not when the object is built,
 * and goes to unbindCloudAccount.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudAccountStatusReqBean
import com.jaltatia.tpaccountimplmodule.CloudLoginContext

/**
 * Unbinds the main cloud account now logged in.
 */
class CloudUnbindRequest {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "unbindCloudAccount",
            CloudAccountStatusReqBean(CloudLoginContext.currentAccount.account)
        )
}
