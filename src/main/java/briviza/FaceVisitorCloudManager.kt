package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DeleteFamilyFacesResponse
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRespBean
import com.jaltatia.filelistplaybackimpl.bean.StrangerToFamilyResponse
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

/**********************************************************
 *@className：FaceVisitorCloudManager
 *@description：-人脸识别-访客人脸-设备接口封装处理
 ***********************************************************/
object FaceVisitorCloudManager {

    suspend fun CoroutineScope.AddFamilyFacesFromStrangeFacesCoroutine(
        faceIds: List<Int>,
        follow: Boolean,
        devId: String,
        chId: Int,
        chType: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.v(92507)
        val deferred = async {
            StrangerToFamilyRequestCoroutine(faceIds, follow, devId, chId, chType)
        }
        val response = deferred.await()
        // A nonzero transport error skips parsing entirely; the retry path reports that error code
        // with the raw data.
        if (response.error != 0) {
            withContext(Dispatchers.Main) { AddFamilyFacesRetryCoroutine(callback, deferred) }
            MethodTrace.y(92507)
            return
        }
        val familyResp =
            TPGson.fromJson(deferred.await().data, StrangerToFamilyResponse::class.java)
        // A null parse result or nonzero errorCode leaves followedPerson untouched but is still
        // forwarded to the callback below.
        if (familyResp != null && familyResp.errorCode == 0) {
            familyResp.faceSecName?.let {
                // Only a single returned name is mapped back to followedPerson; with zero or
                // several names its ID is left unchanged.
                if (it.size == 1) {
                    // 家人人脸名形如 family_face_<id>
                    followedPerson?.ID = familyResp.faceSecName[0].removePrefix("family_face_").toInt()
                    followedPerson?.follow = true
                }
            }
        }
        // The callback runs on the main thread, after followedPerson has been updated.
        withContext(Dispatchers.Main) { AddFamilyFacesCoroutine(callback, familyResp, deferred) }
        MethodTrace.y(92507)
    }


    class StringResultHandler(private val callback: ResponseCallback<String>) : (String) -> Unit {

        fun onResult(result: String) {
            MethodTrace.v(92298)
            // Success is always reported with code 0 and an empty message; the result string is
            // passed through unchanged.
            callback.callback(0, result, "")
            MethodTrace.y(92298)
        }

        override fun invoke(p1: String) {
            MethodTrace.v(92300)
            onResult(p1)
            MethodTrace.y(92300)
        }
    }

    suspend fun invokeWithData(data: String, callback: DevRequestCallback) {
        MethodTrace.v(92523)
        var response = TPGson.fromJson(
            data,
            FaceWatchedRespBean::class.java
        )
        if (response != null && response.errorCode == 0) {
            val watchedFaceList = response.watchedFaceList
            // watchedFaces is replaced only when the device returned a list; an error or missing
            // list keeps the previous contents.
            if (watchedFaceList != null) {
                watchedFaces.clear()
                watchedFaces = watchedFaceList.toFollowedPersonBeanList()
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.v(92515)
            // Reported through onError even on success; errorCode 0 means success, and -1 marks
            // data that could not be parsed.
            callback.onError(DevResponse(response?.errorCode ?: -1, data))
            MethodTrace.y(92515)
        }
        MethodTrace.y(92523)
    }

    class DateListHandler(private val callback: ResponseCallback<String>) : (String) -> Unit {

        fun onDateListResult(result: String) {
            MethodTrace.v(92313)
            // optJSONArray returns null when "dateList" is absent, so length() would then throw.
            val dateList = JSONObject(result).optJSONArray("dateList")
            (0 until dateList.length()).forEach {
                // Dates are appended without clearing, so repeated calls accumulate entries,
                // duplicates included.
                watchedCalendarDates.add(dateList.optString(it))
            }
            callback.callback(0, "", "")
            MethodTrace.y(92313)
        }

        override fun invoke(p1: String) {
            MethodTrace.v(92315)
            onDateListResult(p1)
            MethodTrace.y(92315)
        }
    }

    suspend fun CoroutineScope.DeleteFamilyFacesCoroutine(
        callback: ResponseCallback<String>, familyResp: DeleteFamilyFacesResponse?, deferred: Deferred<DevResponse>
    ) {
        MethodTrace.v(92531)
        // A null parse result is reported as -1, with the raw device data still passed along.
        val errorCode = familyResp?.errorCode ?: -1
        val devResponse = deferred.await()
        callback.callback(errorCode, devResponse.data, "")
        MethodTrace.y(92531)
    }

    suspend fun DeleteFamilyFacesRetryCoroutine(callback: ResponseCallback<String>, deferred: Deferred<DevResponse>) {
        MethodTrace.v(92539)
        val errorCode = deferred.await().error
        val devResponse = deferred.await()
        callback.callback(errorCode, devResponse.data, "")
        MethodTrace.y(92539)
    }

    suspend fun DeleteFamilyFacesRequestCoroutine(faceIds: List<Int>, devId: String, chId: Int, chType: Int): DevResponse {
        MethodTrace.v(92549)
        var nameArray = JSONArray()
        faceIds.forEach {
            // Ids are turned into the same "family_face_<id>" names that the add path strips; an
            // empty list sends an empty name array.
            nameArray.put("family_face_$it")
        }
        var familyPelriNix = JSONObject().apply { put("name", nameArray) }
        var deleteFamilyFacesJson = JSONObject().apply {
            put("method", "delete")
            put("face_gallery", familyPelriNix)
        }
        var result = TPDeviceInfoStorageContext.sendRequest(devId, chId, chType, deleteFamilyFacesJson.toString(), false)
        MethodTrace.y(92549)
        return result
    }

}
