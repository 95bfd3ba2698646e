/*
 * Asks the cloud for the watched visitors of one device channel and returns the code and body pair
 * unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudGetWatchedVisitorListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 云端获取用户关注陌生人列表
 */
suspend fun getWatchedVisitorListCoroutine(devicsId: String?, channel: Int, userId: String?): Pair<Int, String> {
    MethodTrace.enter(92394)
    // A null device id becomes empty and a negative channel is sent as 0.
    val getWatchedVisitorListReq = CloudGetWatchedVisitorListReq(devicsId.orEmpty(), channel.coerceAtLeast(0))
    val retData = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "getWatchedVisitorList",
        getWatchedVisitorListReq,
        "service.bizCloud",
        false,
        userId
    )
    MethodTrace.exit(92394)
    return retData
}
