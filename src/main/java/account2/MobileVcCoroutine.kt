/*
 * Suspends while sending the validated password, with a null second field, to
 * getMobileVC4TerminalBindDisable under /biz/v1/, and returns the resulting (code, body) pair as
 * it is.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.TerminalBindReqBean
import tracelog.MethodTrace

internal suspend fun mobileVcCoroutine(validatedPassword: String): Pair<Int, String> {
    MethodTrace.enter(8161)
    val req = TerminalBindReqBean(validatedPassword, null)
    val send = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "getMobileVC4TerminalBindDisable",
        req
    )
    MethodTrace.exit(8161)
    return send
}
