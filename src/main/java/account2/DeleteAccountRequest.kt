/*
 * The logged-in account's name and stored password are read from CloudLoginContext when invoke
 * runs, and both are sent to deleteAccount.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpaccountimplmodule.CloudLoginContext

/**
 * Deletes the account now logged in from the cloud.
 */
class DeleteAccountRequest {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "deleteAccount",
            mapOf("cloudUserName" to CloudLoginContext.currentAccount.account, "cloudPassword" to CloudLoginContext.currentAccount.password)
        )
}
