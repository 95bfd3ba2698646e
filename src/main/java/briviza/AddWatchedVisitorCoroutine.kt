/*
 * Adds a watched visitor in the cloud by packing all arguments into one request body and returning
 * the request's Int and String pair unchanged.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudAddWatchedVisitorReq
import com.jaltatia.filelistplaybackimpl.bean.FaceInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun addWatchedVisitorCoroutine(
    devId: String,
    channelID: Int,
    recognitionTime: Long,
    sequenceId: String,
    nick_name: String,
    pic_url: ArrayList<FaceInfo>
): Pair<Int, String> {
    MethodTrace.enter(92201)
    // Sub path, method name and service key are fixed, so only the body differs between calls.
    val pair = TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/visitor/v2/",
        "addNewWatchedVisitor",
        CloudAddWatchedVisitorReq(devId, channelID, recognitionTime, sequenceId, nick_name, pic_url),
        "service.bizCloud"
    )
    MethodTrace.exit(92201)
    return pair
}
