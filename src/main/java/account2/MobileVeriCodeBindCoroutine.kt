/*
 * Requests a mobile verification code for terminal binding and returns the raw code/body pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.TerminalBindReqBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun mobileVeriCodeBindCoroutine(email: String?): Pair<Int, String?> {
    MethodTrace.enter(8249)
    // A null email becomes an empty string, and the second field is always sent as null.
    val bean = TerminalBindReqBean(email.orEmpty(), null)
    val mobileVeriCodeResult: Pair<Int, String?> = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "getMobileVC4TerminalBindEnable",
        bean
    )
    MethodTrace.exit(8249)
    return mobileVeriCodeResult
}
