package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRespBean
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.VisitorRespBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

class FaceVisitorCloudManager {

    /**
     * Stores the dates from the "dateList" array of the response.
     */
    class DateListCallback(private val callback: ResponseCallback<String>) : (String) -> Unit {

        override fun invoke(result: String) {
            parseDateList(result)
        }

        private fun parseDateList(result: String) {
            MethodTrace.enter(92345)
            // If "dateList" is missing, optJSONArray returns null and the next line throws, so the
            // callback is never reached.
            val dataPaths = JSONObject(result).optJSONArray("dateList")
            val len = dataPaths.length()
            for (i in 0 until len) {
                // The ids go into a set, so duplicate dates are stored once; optString gives ""
                // for an entry that is not a string.
                FaceVisitorManager.faceIdSet.add(dataPaths.optString(i))
            }
            // The callback always reports code 0 with empty data once parsing has finished.
            callback.callback(0, "", "")
            MethodTrace.exit(92345)


        }

    }

    /**
     * Replaces the cached visitor that has the same visitor id with the one from the response.
     */
    class VisitorUpdateCallback(private val callback: ResponseCallback<String>) : (String) -> Unit {

        override fun invoke(result: String) {
            handleVisitorResponse(result)
        }

        private fun handleVisitorResponse(result: String) {
            MethodTrace.enter(92353)
            val visitorBean = TPGson.fromJson(result, VisitorRespBean::class.java)
            // When the response fails to parse, visitorBean is null; the search then matches a
            // cached visitor whose id is null, if there is one.
            val originalVisitor = FaceVisitorManager.visitorList.find {
                it.visitorId == visitorBean?.visitorId
            }
            // Remove, then add: the updated visitor goes to the end of the list rather than
            // keeping its old position, and if nothing matched, remove(null) leaves the list
            // unchanged.
            FaceVisitorManager.visitorList.remove(originalVisitor)
            visitorBean?.let {
                FaceVisitorManager.visitorList.add(
                    it.toFollowedPersonBean()
                )
            }


            // An empty id tells the caller that no visitor could be parsed.
            callback.callback(0, visitorBean?.visitorId ?: "", "")
            MethodTrace.exit(92353)
        }


    }

    class MergePelriNixRequest(
        private val mergedFaceList: List<MergedFace>,
        private val deviceId: String,
        private val channelId: Int,
        private val type: Int
    ) {

        suspend fun invokeSuspend(): DevResponse {
            MethodTrace.enter(92837)
            val getMergePelriNixParam =
                JSONObject().apply {
                    val getMergePelriNix =
                        JSONObject().apply {
                            // The order of face ids follows mergedFaceList, and an empty list
                            // sends an empty "face_ids" array.
                            val mergeFaceIdsParam =
                                JSONArray().apply {
                                    mergedFaceList.forEach {
                                        put(it.faceId)
                                    }
                                }
                            put(
                                "face_ids", mergeFaceIdsParam
                            )
                        }
                    put(
                        "merge_face_gallery_by_face_id", getMergePelriNix
                    )
                }
            val mergeFaceParam =
                JSONObject().apply {
                    put("method", "do")
                    put("face_gallery", getMergePelriNixParam)
                }
            // This call suspends until the device replies, and its DevResponse is returned
            // unchanged.
            val result = TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channelId,
                type,
                mergeFaceParam.toString(),
                false
            )
            MethodTrace.exit(92837)
            return result
        }

    }


    class FollowedFaceListContinuation(
        private val callback: DevRequestCallback
    ) {
        suspend fun invokeWithString(result: String) {
            MethodTrace.enter(92729)
            val bean = TPGson.fromJson(result, FaceWatchedRespBean::class.java)
            if (bean != null) {
                if (bean.errorCode == 0) {
                    bean.watchedFaceList?.let {
                        // The cache is replaced only on errorCode 0 with a present list; on
                        // failure the previous watched faces stay as they were.
                        FaceVisitorManager.watchedFaces.clear()
                        FaceVisitorManager.watchedFaces = it.toFollowedPersonBeanList()
                    }
                }
            }
            // The parse and cache update run on the caller's dispatcher; only the callback is
            // switched to the main thread.
            withContext(Dispatchers.Main) {
                FollowedFaceListResult(
                    callback, bean, result
                ).invokeSuspend()
            }
            MethodTrace.exit(92729)
        }

        class FollowedFaceListResult(
            private val callback: DevRequestCallback,
            private val bean: FaceWatchedRespBean?,
            private val result: String
        ) {
            suspend fun invokeSuspend() {
                MethodTrace.enter(92721)
                // A response that cannot be parsed is reported as error -1, and the raw result
                // string is still passed along.
                val error = bean?.errorCode ?: -1
                // Every outcome, success included, is delivered through onError with the device
                // error code; callers must check the code instead of relying on which method was
                // called.
                callback.onError(
                    DevResponse(
                        error,
                        result
                    )
                )
                MethodTrace.exit(92721)
            }
        }
    }

    class MergePelriNixContinuation(
        private val callback: DevRequestCallback,
        private val deferred: Deferred<DevResponse>
    ) {
        suspend fun invokeSuspend() {
            MethodTrace.enter(92829)
            // The result is read twice from one Deferred; after completion await returns the same
            // response, so the code and data come from one reply.
            val errorCode = deferred.await().error
            val deviceData = deferred.await().data
            callback.onError(
                DevResponse(
                    errorCode,
                    deviceData
                )
            )
            MethodTrace.exit(92829)
        }
    }

    class NewFollowedFaceIdContinuation(
        private val callback: DevRequestCallback
    ) {

        /**
         * Appends the newly followed face when the device reports exactly one more face id than cached.
         */
        suspend fun invokeWithString(result: String) {
            MethodTrace.enter(92747)
            val bean = TPGson.fromJson(result, FaceWatchedRespBean::class.java)
            // -1 is the value reported when no new face is appended: bad JSON, a nonzero
            // errorCode, a missing list, or a face id count other than the cached count plus one.
            val faceId = Ref.IntRef().apply { element = -1 }
            if (bean != null) {
                if (bean.errorCode == 0) {
                    // Appending is only valid when the device list grew by exactly one; for
                    // example, with 3 cached faces it needs 4 face ids, and the new bean is built
                    // at index 3.
                    bean.watchedFaceList?.let { watchedFaceBean ->
                        watchedFaceBean.faceId?.takeIf { it.size == (FaceVisitorManager.watchedFaces.size + 1) }
                            ?.let {
                                watchedFaceBean.toFollowedPersonBean(
                                    FaceVisitorManager.watchedFaces.size
                                )?.let {
                                    faceId.element = it.id
                                    FaceVisitorManager.watchedFaces.add(it)
                                }
                            }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                NewFollowedFaceIdResult(
                    callback,
                    bean, faceId
                ).invokeSuspend()

            }
            MethodTrace.exit(92747)

        }

        class NewFollowedFaceIdResult(
            private val callback: DevRequestCallback,
            private val bean: FaceWatchedRespBean?,
            private val faceId: Ref.IntRef
        ) {
            suspend fun invokeSuspend() {
                MethodTrace.enter(92737)
                val errorCode = bean?.errorCode ?: -1
                // Success also goes through onError; the receiver reads the error code, and the
                // data carries the new face id as text, or "-1".
                callback.onError(
                    DevResponse(
                        errorCode,
                        faceId.element.toString()
                    )
                )
                MethodTrace.exit(92737)
            }
        }
    }

}
