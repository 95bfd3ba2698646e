/*
 * Sends edited face-detection visitor notification settings for one device channel to the cloud
 * editDetectionVisitorList action and returns the code and body pair unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudAddVisitorDetTargetReq
import com.jaltatia.filelistplaybackimpl.bean.VisitorNotifyConfigBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 云端编辑人脸侦测得陌生人
 */
suspend fun editDetectionVisitorCoroutine(devicsId: String?, channel: Int, visitorList: ArrayList<VisitorNotifyConfigBean>): Pair<Int, String> {
    MethodTrace.enter(92457)
    // The edit list is packed into a CloudAddVisitorDetTargetReq. A null device id becomes empty
    // and the channel is clamped to at least 0.
    val addDetVisitorReq = CloudAddVisitorDetTargetReq(devicsId.orEmpty(), channel.coerceAtLeast(0), visitorList)
    val retData = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "editDetectionVisitorList",
        addDetVisitorReq,
        "service.bizCloud"
    )
    MethodTrace.exit(92457)
    return retData
}
