/*
 * Builds a face_gallery JSON request that sets a nickname, sends it to the given device channel
 * and stream, and returns the device response.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun CoroutineScope.setFaceCommentRequestCoroutine(
    isFollowed: Boolean,
    name: String?,
    faceId: Int,
    devId: String,
    channelID: Int,
    streamID: Int
): DevResponse {
    MethodTrace.enter(92881)
    val setData = JSONObject()
    val faceInfo = JSONObject()
    // For followed faces, id 3 gives method "set" with key family_face_3 holding the comment.
    // Strangers use method "do" with set_strange_comment, which carries the id as a string.
    if (isFollowed) {
        // A null name leaves the comment key out, because JSONObject.put removes the mapping for
        // null values.
        faceInfo.put("comment", name)
        setData.put("family_face_$faceId", faceInfo)
    } else {
        faceInfo.put("stranger_face_id", faceId.toString())
        faceInfo.put("comment", name)
        setData.put("set_strange_comment", faceInfo)
    }
    val reqDaraJson = JSONObject()
    reqDaraJson.put("method", if (isFollowed) "set" else "do")
    reqDaraJson.put("face_gallery", setData)
    val response =
        TPDeviceInfoStorageContext.sendRequest(
            devId,
            channelID,
            streamID,
            reqDaraJson.toString(),
            false
        )
    MethodTrace.exit(92881)
    return response
}
