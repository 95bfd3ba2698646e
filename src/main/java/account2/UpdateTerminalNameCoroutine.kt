/*
 * Sends a terminal id and its new name to updateTerminalName under /biz/v1/ and returns the
 * network layer's pair without changes.
 */
package account2

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.UpdateTerminalNameReqBean

suspend fun updateTerminalNameCoroutine(terminalId: String, terminalName: String): Pair<Int, String> {
    MethodTrace.enter(9168)
    val pairRet =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "updateTerminalName", UpdateTerminalNameReqBean(terminalId, terminalName)
        )
    MethodTrace.exit(9168)
    return pairRet
}
