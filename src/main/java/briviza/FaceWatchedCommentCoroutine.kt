/*
 * Parses a watched-face list response, replaces the shared watched-face cache on success, and then
 * reports the result to the callback on the main thread.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRespBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun faceWatchedCommentCoroutine(callback: DevRequestCallback, json: String){
    MethodTrace.enter(92941)
    val cloudFaceWatchedRespBean = TPGson.fromJson(json, FaceWatchedRespBean::class.java)
    // The cache is replaced only when errorCode is 0 and the list is present; otherwise the old
    // contents stay.
    if (cloudFaceWatchedRespBean?.errorCode != null && cloudFaceWatchedRespBean.errorCode == 0) {
        cloudFaceWatchedRespBean.watchedFaceList?.let {
            FaceVisitorCloudManager.watchedFaces.clear()
            FaceVisitorCloudManager.watchedFaces = it.toFollowedPersonBeanList()
        }
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(92937)
        // onError is called in every case, success included, with the parsed code (or -1 if
        // parsing failed) plus the raw JSON.
        callback.onError(DevResponse(
            cloudFaceWatchedRespBean?.errorCode ?: -1,
            json
        ))
        MethodTrace.exit(92937)
    }
    MethodTrace.exit(92941)
}
