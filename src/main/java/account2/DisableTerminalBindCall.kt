/*
 * Sends the device id and account token to the "disableTerminalBind" action under "/biz/v1/" and
 * returns the result pair as is.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.TerminalBindReqBean
import tracelog.MethodTrace

suspend fun disableTerminalBindCall(deviceId: String, accountToken: String): Pair<Int, String?> {
    MethodTrace.enter(7457)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "disableTerminalBind",
        TerminalBindReqBean(deviceId, accountToken)
    )
    MethodTrace.exit(7457)
    return result
}
