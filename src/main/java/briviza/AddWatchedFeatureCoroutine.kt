/*
 * Builds an add-face-pictures request for a watched visitor and submits it to the cloud visitor
 * service, returning the status code and body pair that the caller must interpret.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudAddWatchedVisitorFeatureReq
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 添加关注对象人脸
 */
internal suspend fun cloudReqAddWatchedVisitorFeature(
    watchedId: String,
    faceSourcesFlag: Int,
    coverKey: String,
    coverUrl: String,
    featurePicList: ArrayList<FeaturePicInfo>
): Pair<Int, String> {
    MethodTrace.enter(92214)
    val addWatchedVisitorFeatureReq = CloudAddWatchedVisitorFeatureReq(
        watchedId,
        faceSourcesFlag.coerceAtLeast(0),
        coverKey,
        coverUrl,
        featurePicList
    )
    return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/visitor/v2/",
        "addFacePictureToWatchedVisitor",
        addWatchedVisitorFeatureReq,
        "service.bizCloud").also {
        MethodTrace.exit(92214)
    }
}
