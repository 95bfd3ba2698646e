/*
 * Sends the cloud request that removes the given face pictures from a watched visitor, and returns
 * the pair that the network call answers.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudDeleteWatchedVisitorFeatureReq
import com.jaltatia.filelistplaybackimpl.bean.FacePictureInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * 云端删除关注对象人脸: the pictures taken off a watched visitor, the twin of
 * cloudReqAddWatchedVisitorFeature's "addFacePictureToWatchedVisitor".
 */
suspend fun deleteWatchedFeatureCoroutine(deviceId: String, channel: Int, facePictures: ArrayList<FacePictureInfo>): Pair<Int, String> {
    // A negative channel is sent as 0, so -1 becomes 0; channels of 0 or more pass unchanged.
    val req = CloudDeleteWatchedVisitorFeatureReq(deviceId, channel.coerceAtLeast(0), facePictures)
    return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/visitor/v2/", "deleteFacePictureFromWatchedVisitor", req, "service.bizCloud")
}
