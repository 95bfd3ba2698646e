/*
 * Sends a share-period check request to the cloud service under the relay-location path and
 * returns its raw result pair, whose type matches what CheckSharePeriodCallback takes.
 */
package app.playback.filelist

import com.jaltatia.filelistplaybackimpl.bean.CheckSharePeriodReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class CheckSharePeriodCoroutine(
    private val req: CheckSharePeriodReq,
    private val deviceId: String,
    private val accountId: String
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(22557)
        // deviceId goes in as the business token and accountId as the request header; the pair is
        // returned unchanged, with no check of its code here.
        val reqResult = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/relayLocation/v1/",
            "checkUserSharePeriod",
            req,
            "service.bizCloud",
            bizToken = deviceId,
            requestHeader = accountId
        )
        MethodTrace.exit(22557)
        return reqResult
    }
}
