/*
 * Queries the cloud's getAccountInfo endpoint under /biz/v1/ about one account and returns the
 * resulting code and body pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudAccountStatusReqBean
import tracelog.MethodTrace

class CloudGetAccountInfoRequest(private val account: String) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(7587)
        // The bean is built from the account string alone.
        val bean = CloudAccountStatusReqBean(account)
        val netResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getAccountInfo",
            bean
        )
        MethodTrace.exit(7587)
        return netResp
    }
}
