/*
 * Sends a logout request under /biz/v1/ for the account that CloudLoginContext currently holds.
 */
package account2

import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudLogoutReqBean
import tracelog.MethodTrace

class CloudLogoutRequest {
    suspend operator fun invoke() : Pair<Int, String> {
        MethodTrace.begin(8701)

        // The current account is read each time the request is invoked, not when the object is
        // created.
        val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "logout",
                CloudLogoutReqBean(CloudLoginContext.currentAccount.account)
        )

        MethodTrace.end(8701)

        return resultPair
    }
}
