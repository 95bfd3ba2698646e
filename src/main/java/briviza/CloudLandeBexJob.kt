package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudGetBriviZaHistoryByPageReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun cloudLandeBexJob(
    deviceId: String,
    pageIndex: Int,
    faceId: String,
    startTS: Long,
    endTS: Long,
    requestTag: String
): Pair<Int, String> {
    MethodTrace.enter(92325)
    val req = CloudGetBriviZaHistoryByPageReq(
        deviceId,
        pageIndex.coerceAtLeast(0),
        faceId,
        startTS.toString(),
        endTS.toString(),
        20
    )
    // Returns the pair from the cloud call unchanged; requestTag goes as the biz token, as
    // historyVisitorListCoroutine's token does.
    val response = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitHistory/v1/",
        "getBriviZaListFromHistoryByPage",
        req,
        "service.bizCloud",
        bizToken = requestTag
    )
    MethodTrace.exit(92325)
    return response
}
