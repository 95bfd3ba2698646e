/*
 * Builds a snapshot upload result notice from an upload parameter and sends it as a cloud request.
 * It returns the network layer's (code, body) pair unchanged. A missing file id or task time
 * becomes -1, and a missing bucket, object name or secret key id becomes an empty string.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.NotifyMessageSnapshotUploadResultReq
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun notifySnapshotUploadResultCoroutine(tagType: Int, param: CollectMsgUploadParam, timestamp: Long, messageType: String, fileResourceId: Int): Pair<Int, String> {
    MethodTrace.enter(90688)
    // tagType is sent one higher as a string, so 0 becomes "1" and 3 becomes "4"; any negative
    // tagType leaves the field null.
    val request = NotifyMessageSnapshotUploadResultReq(
        fileId = param.fileId?.toLong() ?: -1L,
        taskTime = param.taskTime?.toLong() ?: -1L,
        timestamp = timestamp,
        messageType = messageType,
        tagType = if (tagType > -1) (tagType + 1).toString() else null,
        bucketName = param.bucketName ?: "",
        keyName = param.objectName ?: "",
        secretKeyId = param.encryptParam?.secretKeyId ?: "",
        fileResourceId = fileResourceId
    )
    val resp = TPNetworkContext.submitCloudReqWithSubUrl<NotifyMessageSnapshotUploadResultReq>(
        "/tcss/dalrania/v1/",
        "notifyMessageSnapshotUploadResult",
        request,
        "service.bizCloud"
    )
    MethodTrace.exit(90688)
    return resp
}
