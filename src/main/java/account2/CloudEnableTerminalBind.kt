/*
 * Submits an enableTerminalBind call under /biz/v1/ with a terminal UUID and verification code,
 * returning the cloud's code and body pair unchanged.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.TerminalBindReqBean
import tracelog.MethodTrace

class CloudEnableTerminalBind(private val terminalUUID: String, private val verificationCode: String) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(7534)
        // Both constructor values go into the bean as given.
        val bean = TerminalBindReqBean(terminalUUID, verificationCode)
        val netResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "enableTerminalBind",
            bean
        )
        MethodTrace.exit(7534)
        return netResp
    }
}
