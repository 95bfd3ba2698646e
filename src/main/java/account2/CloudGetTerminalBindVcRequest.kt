/*
 * Requests a code from the getMobileVC4TerminalVerify or getMobileVC4TerminalBind endpoint under
 * /biz/v1/, chosen by isTerminalVerify, and returns the code and body pair. The account and
 * country code come from the caller, while the app type and terminal id are read from
 * TPNetworkContext.clientInfo on each call.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetTerminalBindVeriCodeBean
import tracelog.MethodTrace

class CloudGetTerminalBindVcRequest(
    private val isTerminalVerify: Boolean,
    private val accountContent: String,
    private val accountCountryCode: String
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(8081)
        val clientInfo = TPNetworkContext.clientInfo
        val url = if (isTerminalVerify) {
            "getMobileVC4TerminalVerify"
        } else {
            "getMobileVC4TerminalBind"
        }
        val clientConfigParams = GetTerminalBindVeriCodeBean(
            accountContent,
            accountCountryCode,
            clientInfo.appType,
            clientInfo.terminalId
        )
        val netResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            url,
            clientConfigParams
        )
        MethodTrace.exit(8081)
        return netResp
    }
}
