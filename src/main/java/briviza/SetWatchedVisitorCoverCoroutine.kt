package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudSetWatchedVisitorCoverReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * 云端设置关注对象封面: one of a watched visitor's pictures becomes its cover in place of the old one.
 */
suspend fun setWatchedVisitorCoverCoroutine(
    deviceId: String,
    channel: Int,
    watchedVisitorId: String,
    newCoverId: String,
    oldCoverId: String
): Pair<Int, String> {
    val req = CloudSetWatchedVisitorCoverReq(deviceId, channel.coerceAtLeast(0), watchedVisitorId, newCoverId, oldCoverId)
    return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/visitor/v2/", "setWatchedVisitorCover", req, "service.bizCloud")
}
