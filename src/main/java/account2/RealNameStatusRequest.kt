/*
 * Suspending request that wraps the account in a CheckRealNameStatusReqBean, posts it to
 * checkRealNameStatus under /biz/v1/ and returns the (code, body) pair without parsing it.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CheckRealNameStatusReqBean
import kotlin.Pair
import tracelog.MethodTrace

class RealNameStatusRequest(private val account: String) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(7200)
        val reqBean = CheckRealNameStatusReqBean(account)
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "checkRealNameStatus", reqBean
        )
        MethodTrace.exit(7200)
        return pair
    }
}
