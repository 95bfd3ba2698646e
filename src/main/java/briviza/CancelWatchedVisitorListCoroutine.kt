/*
 * Sends the list request type to the same cancelWatchedVisitorList action that
 * cancelWatchedVisitorCoroutine uses, and returns the code and body pair unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudCancelWatchedVisitorListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 云端取消关注陌生人列表
 */
suspend fun cancelWatchedVisitorListCoroutine(devicsId: String?, channel: Int,  visitorList: ArrayList<String>): Pair<Int, String> {
    MethodTrace.enter(92278)
    // A null device id becomes empty and the channel is clamped to at least 0, so -3 is sent as 0.
    val cancelWatchedVisitorListReq = CloudCancelWatchedVisitorListReq(devicsId.orEmpty(), channel.coerceAtLeast(0), visitorList)
    val retData = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "cancelWatchedVisitorList",
        cancelWatchedVisitorListReq,
        "service.bizCloud"
    )
    MethodTrace.exit(92278)
    return retData
}
