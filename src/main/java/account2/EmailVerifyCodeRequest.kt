/*
 * Suspending request that wraps the email in a CloudEmailBean, posts it to getEmailVC4MobileAdd
 * under /biz/v1/ and returns the network layer's (code, body) pair unchanged.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudEmailBean
import kotlin.Pair
import tracelog.MethodTrace

class EmailVerifyCodeRequest(private val email: String, private val account: String) {

    suspend operator fun invoke(): Pair<Int,String> {
        MethodTrace.enter(7761)
        val cloudEmailBean = CloudEmailBean(email)
        // The account string is sent as the request header, not in the body.
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "getEmailVC4MobileAdd",
            cloudEmailBean, requestHeader = account
        )
        MethodTrace.exit(7761)
        return pair
    }
}
