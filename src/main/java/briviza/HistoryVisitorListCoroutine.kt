/*
 * Fetches one page of a device's cloud visitor history and returns the request's Int and String
 * pair unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudGetHistoryVisitorListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

// 获取云端历史访客记录
suspend fun historyVisitorListCoroutine(
    deviceID: String,
    startSeq: Int,
    nextSeq: String?,
    token: String?
): Pair<Int, String> {
    MethodTrace.enter(92374)

    // A negative startSeq is clamped to 0, the page size is fixed at 20, a null nextSeq becomes
    // "0", and token is passed on as given.
    val pair = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "getVisitorListByPage",
        CloudGetHistoryVisitorListReq(
            deviceID,
            startSeq.coerceAtLeast(0),
            20,
            nextSeq ?: "0"
        ),
        "service.bizCloud",
        false,
        token
    )
    MethodTrace.exit(92374)
    return pair
}
