/*
 * Builds a cancel-watched request for one device channel and sends it to the cloud
 * cancelWatchedVisitorList action, returning the helper's code and body pair unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudCancelWatchedVisitorReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 云端取消关注陌生人
 */
suspend fun cancelWatchedVisitorCoroutine(devicsId: String?, channel: Int, visitorList: ArrayList<String>): Pair<Int, String> {
    MethodTrace.enter(92250)
    // A null device id is sent as empty, and a negative channel is raised to 0, so channel -1 goes
    // out as 0.
    val cancelWatchedVisitorReq = CloudCancelWatchedVisitorReq(devicsId.orEmpty(), channel.coerceAtLeast(0), visitorList)
    val retData = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "cancelWatchedVisitorList",
        cancelWatchedVisitorReq,
        "service.bizCloud"
    )
    MethodTrace.exit(92250)
    return retData
}
