/*
 * Sends the user share-period check to the cloud service and returns the raw (code, body) pair.
 * This is the same pair shape that CheckSharePeriodCallback consumes.
 */
package app.torbetix

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.CheckSharePeriodReq
import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.checkSharePeriodCoroutine(
    body: CheckSharePeriodReq,
    playLoadDevId: String,
    accountId: String,
): Pair<Int, String> {
    MethodTrace.enter(12869)
    // The account ID is sent as the request header. The play-load device ID is passed as a
    // positional argument.
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/relayLocation/v1/",
        "checkUserSharePeriod",
        body,
        "service.bizCloud",
        false,
        playLoadDevId,
        null,
        requestHeader = accountId,
    )
    MethodTrace.exit(12869)
    return result
}
