/*
 * Requests a registration verification code for an email or phone account and returns the raw
 * code/body pair.
 */
package account2

import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudRegVeriCodeReqBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun registerVeriCodeCoroutine(
    account: String
): Pair<Int, String?> {
    MethodTrace.enter(9013)
    // The sanity check never stops the request, and its error code travels as a string alongside
    // the client's app type and terminal id.
    val accountErrorCode = SanityCheckUtilImpl.sanityCheckEmailOrPhone(account).errorCode
    val bean = CloudRegVeriCodeReqBean(
        account,
        accountErrorCode.toString(),
        TPNetworkContext.clientInfo.appType,
        TPNetworkContext.clientInfo.terminalId
    )
    val regVeriCodeResult: Pair<Int, String?> =
        TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getRegVeriCode", bean)
    MethodTrace.exit(9013)
    return regVeriCodeResult
}
