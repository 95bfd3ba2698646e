package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevFaceListResponse
import com.jaltatia.filelistplaybackimpl.bean.FaceRespBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Family and stranger pages are fetched concurrently; both requests are started before either
 * result is awaited.
 */
suspend fun CoroutineScope.faceListFetchJob(
    channelId: Int, deviceId: String, pageIndex: Int, pageSize: Int, callback: DevRequestCallback
) {
    MethodTrace.enter(92587)
    val familyResultCoroutine =
        async { FamilyFaceRequestCoroutine(channelId, deviceId, pageIndex, pageSize) }
    val strangerResultCoroutine =
        async { StrangerFaceRequestCoroutine(deviceId, pageIndex, pageSize) }
    // Either request failing reports both results back without parsing any list
    if (familyResultCoroutine.await().error != 0 || strangerResultCoroutine.await()
            .error != 0
    ) {
        withContext(Dispatchers.Main) {
            FaceListResultCoroutine(
                callback,
                familyResultCoroutine,
                strangerResultCoroutine
            )
        }
        MethodTrace.exit(92587)
        return
    }

    // Parsed faces are only appended to the shared faceSortList, never cleared here, so repeated
    // pages accumulate.
    val familyResp = TPGson.fromJson(
        familyResultCoroutine.await().data, DevFaceListResponse::class.java
    )
    // A null parse or nonzero errorCode skips the family list silently and still ends in the
    // success reply.
    if (familyResp != null && familyResp.errorCode == 0) {
        familyResp.pelriNix?.familyFace?.let {
            // Each map in familyFace may hold several keyed faces; entries are flattened so each
            // key stays with its bean.
            val familyFaceList: MutableList<Map.Entry<String, FaceRespBean>> =
                mutableListOf()
            for (familyFaceMap in it) {
                familyFaceList.addAll(familyFaceMap.entries)
            }
            for (familyFaceInfo in familyFaceList) {
                FaceVisitorCloudManager.faceSortList.add(familyFaceInfo.value.toFamilyPersonBean()
                    .apply {
                        // The face ID follows the "family_face_" prefix of the key
                        id = familyFaceInfo.key.removePrefix("family_face_").toInt()
                    })
            }
        }
    }

    val strangerResp = TPGson.fromJson(
        strangerResultCoroutine.await().data, DevFaceListResponse::class.java
    )
    if (strangerResp != null && strangerResp.errorCode == 0) {
        strangerResp.strangeFace?.let {
            // Stranger keys are dropped; only the bean values are kept.
            val strangeFaceList: MutableList<FaceRespBean> = mutableListOf()
            for (strangerFaceMap in it) {
                strangeFaceList.addAll(strangerFaceMap.values)
            }
            for (strangerFaceInfo in strangeFaceList) {
                FaceVisitorCloudManager.faceSortList.add(strangerFaceInfo.toStrangerPersonBean())
            }
        }
    }

    // Reached even when neither list parsed, so the callback sees success regardless of list
    // errors.
    withContext(Dispatchers.Main) {
        SuccessReplyCoroutine(callback)
    }
    MethodTrace.exit(92587)
}

/** The device's family faces (at most maxNum when it tells one, else all of them). */
private fun FamilyFaceRequestCoroutine(maxNum: Int, deviceId: String, channelId: Int, listType: Int): DevResponse {
    val pelriNix = JSONObject().apply {
        put("table", "family_face")
        if (maxNum >= 0) put("max_num", maxNum)
    }
    val request = JSONObject().put("method", "get").put("face_gallery", pelriNix)
    return TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request.toString(), false)
}

/** The device's stranger faces, answered as "strange_face" (the by-id query's list form). */
private fun StrangerFaceRequestCoroutine(deviceId: String, channelId: Int, listType: Int): DevResponse {
    val pelriNix = JSONObject().put("get_strange_face_list", JSONObject())
    val request = JSONObject().put("method", "do").put("face_gallery", pelriNix)
    return TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request.toString(), false)
}

/** A failed request of the two: the family one's answer when it failed, else the stranger one's. */
private suspend fun FaceListResultCoroutine(
    callback: DevRequestCallback,
    family: Deferred<DevResponse>,
    stranger: Deferred<DevResponse>
) {
    val failed = if (family.await().error != 0) family.await() else stranger.await()
    callback.onError(failed)
}

/** Both lists are in the face list: reported as code 0, as the other face requests report success. */
private fun SuccessReplyCoroutine(callback: DevRequestCallback) {
    callback.onError(DevResponse(0, ""))
}
