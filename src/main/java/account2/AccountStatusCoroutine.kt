/*
 * Fetches an account's status from the cloud and returns the raw pair of result code and response
 * body.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudAccountStatusReqBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun accountStatusCoroutine(
    account: String?
): Pair<Int, String?> {
    MethodTrace.enter(7642)
    // A null account is sent as an empty string.
    val bean = CloudAccountStatusReqBean(account.orEmpty())
    val result: Pair<Int, String?> =
        TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getCloudAccountStatus", bean)
    MethodTrace.exit(7642)
    return result
}
