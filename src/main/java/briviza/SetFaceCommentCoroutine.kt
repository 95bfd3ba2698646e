/*
 * Sets a person's nickname on the device. On success it updates the matching cached face entry,
 * then reports the device response to the callback on the main thread.
 */
package briviza

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 *  设置人员昵称
 */
suspend fun CoroutineScope.setFaceCommentCoroutine(
    isFollowed: Boolean,
    name: String?,
    faceId: Int,
    devId: String,
    channelID: Int,
    streamID: Int,
    callback: ResponseCallback<String>
) {
    MethodTrace.enter(92889)
    val deferredRes = async {
        setFaceCommentRequestCoroutine(
            isFollowed, name, faceId, devId, channelID, streamID
        )
    }
    val setRes = deferredRes.await()
    // A cached entry changes only when both id and follow state match, so an entry of the other
    // kind with the same id is left alone.
    if (setRes.error == 0) {
        val faceInfo =
            FaceVisitorCloudManager.faceSortList.firstOrNull { it.id == faceId && it.isFollow == isFollowed }
        faceInfo?.name = name
    }
    withContext(Dispatchers.Main) {
        // The Deferred has already finished, so the callback gets the same response checked above.
        deferredRes.setFaceCommentResultCoroutine(callback)
    }
    MethodTrace.exit(92889)
}
