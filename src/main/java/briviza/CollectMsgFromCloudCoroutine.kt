/*
 * Builds a collection request from a recording's file, snapshot and extra content, then submits it
 * to the cloud collection endpoint and returns the raw code and body pair.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CollectMsgFromCloudReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CollectMsgSnapshotInfo
import com.jaltatia.tplibcomm.bean.CollectMsgVideoFileInfo
import com.jaltatia.tplibcomm.bean.CollectionExtraContentBean
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * The extra content is serialized to a JSON string before sending; for example, alertId 2 goes out
 * as "3".
 */
suspend fun collectMsgFromCloud(
    alertId: Int,
    fileId: String,
    startTime: Long,
    endTime: Long,
    chnId: Int,
    file: CollectMsgVideoFileInfo,
    pic: CollectMsgSnapshotInfo,
    content: CollectionExtraContentBean
): Pair<Int, String?> {
    // A negative alert id is sent as null, otherwise it is sent one-based
    val param = CollectMsgFromCloudReq(
        fileId, alertId.takeIf { it > -1 }?.plus(1)?.toString(), startTime, endTime, chnId, file, pic, TPGson.toJson(content)
    )
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/collection/v1/",
        "collectMsgFromCloud",
        param,
        "service.bizCloud"
    )
}
