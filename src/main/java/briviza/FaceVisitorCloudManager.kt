/*
 * Wraps the face-recognition and visitor operations of a camera channel as two kinds of request.
 * Cloud requests go through VisitorContext.cloudRequest to a /tcss path, choosing the visitor or
 * face variant by the vis flag. Device requests send JSON either through VisitorContext.devRequest
 * or directly through TPDeviceInfoStorageContext.sendRequest inside coroutine jobs that are
 * registered by tag, so cancelRequests can stop them. Results are kept in the object's shared
 * lists and sets, which the entry points clear before a first page and the handler classes fill as
 * answers arrive; callers read them through the copy getters. Device results usually reach
 * DevRequestCallback.onError on Dispatchers.Main, carrying an error code where 0 means success.
 */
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
import com.jaltatia.filelistplaybackimpl.bean.MergedFace
import com.jaltatia.tpfilelistplaybackexport.bean.VisitorRespBean
import kotlin.jvm.internal.Ref
import com.jaltatia.filelistplaybackimpl.bean.CloudVisitorSimilarWatchedBean
import com.jaltatia.filelistplaybackimpl.bean.DevFaceCaptureEnableResp
import com.jaltatia.filelistplaybackimpl.bean.DevFaceCaptureReq
import com.jaltatia.filelistplaybackimpl.bean.DevFaceCaptureReqBean
import com.jaltatia.filelistplaybackimpl.bean.DevVisitorRequest
import com.jaltatia.filelistplaybackimpl.bean.PelriNixReqBean
import com.jaltatia.filelistplaybackimpl.bean.FaceInfo
import com.jaltatia.filelistplaybackimpl.bean.FacePictureInfo
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedChangedAliasBean
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedDeleteBean
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedDeleteReqBean
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedDeleteRequest
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedReqBean
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedRequest
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedSetCommandRequest
import com.jaltatia.filelistplaybackimpl.bean.FaceWatchedSetCommentReqBean
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.filelistplaybackimpl.bean.GetFaceVideoList
import com.jaltatia.filelistplaybackimpl.bean.VisitorCloudRequest
import com.jaltatia.filelistplaybackimpl.bean.VisitorNotifyConfigBean
import com.jaltatia.filelistplaybackimpl.bean.WatchedResult
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.util.TPTimeUtils
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.launch
import app.async.RequestExecutor
import account2.CloudErrorCallback2

/**********************************************************
 *@className：FaceVisitorCloudManager
 *@description：-人脸识别-访客人脸-设备接口封装处理
 ***********************************************************/
object FaceVisitorCloudManager : CloudRequestApi {

    /**
     * Turns stranger faces into family faces on the device and reports the outcome through
     * callback. It is an extension on CoroutineScope so it can start the request with async. A
     * device-level error ends early through DeleteFamilyFacesRetryCoroutine. Otherwise the answer
     * is parsed as StrangerToFamilyResponse, the followed person may be updated, and the callback
     * gets the parsed error code and the raw device data. The callback always runs on
     * Dispatchers.Main.
     */
    suspend fun CoroutineScope.AddFamilyFacesFromStrangeFacesCoroutine(
        faceIds: List<Int>,
        follow: Boolean,
        devId: String,
        chId: Int,
        chType: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92507)
        // The Deferred is kept, not just its value, because the error path hands it to
        // DeleteFamilyFacesRetryCoroutine, which awaits it again. A completed Deferred returns the
        // same DevResponse on every await.
        val deferred = async {
            StrangerToFamilyRequestCoroutine(faceIds, follow, devId, chId, chType)
        }
        val response = deferred.await()
        // A nonzero DevResponse.error means the device request itself failed, so there is no body
        // to parse. The retry helper passes that error code and data to the callback on the main
        // thread, and the early return skips the parse below.
        if (response.error != 0) {
            withContext(Dispatchers.Main) { DeleteFamilyFacesRetryCoroutine(callback, deferred) }
            MethodTrace.exit(92507)
            return
        }
        val familyResp =
            TPGson.fromJson(deferred.await().data, StrangerToFamilyResponse::class.java)
        // A null parse result or a nonzero errorCode leaves followedPerson as it is, but the
        // callback below still runs, with -1 or that code.
        if (familyResp != null && familyResp.errorCode == 0) {
            familyResp.faceSecName?.let {
                // followedPerson is updated only when the device names exactly one new family
                // face; with two or more names it is left unchanged. If followedPerson is null,
                // the ?. calls do nothing.
                if (it.size == 1) {
                    // 家人人脸名形如 family_face_<id>
                    followedPerson?.id = familyResp.faceSecName[0].removePrefix("family_face_").toInt()
                    followedPerson?.isFollow = true
                }
            }
        }
        // The code is -1 when the response could not be parsed; the payload is always the raw
        // device data, not the parsed bean.
        withContext(Dispatchers.Main) { callback.callback(familyResp?.errorCode ?: -1, deferred.await().data, "") }
        MethodTrace.exit(92507)
    }


    /**
     * Function object used as the onOK handler of cloud requests such as enableVisitorList. It
     * does no parsing and always reports code 0 with the raw response text.
     */
    class StringResultHandler(private val callback: ResponseCallback<String>) : (String) -> Unit {

        fun onResult(result: String) {
            MethodTrace.enter(92298)
            callback.callback(0, result, "")
            MethodTrace.exit(92298)
        }

        /**
         * Implementing invoke lets an instance be passed wherever a (String) -> Unit success
         * handler is expected; it simply forwards to onResult.
         */
        override fun invoke(result: String) {
            MethodTrace.enter(92300)
            onResult(result)
            MethodTrace.exit(92300)
        }
    }

    /**
     * Success handler for deleteFaceWatched. It parses the device answer as FaceWatchedRespBean,
     * refreshes the watchedFaces cache from it, and then reports on the main thread. The report
     * goes through onError with the bean's errorCode, or -1 when parsing gave null, and the raw
     * data; a code of 0 tells the receiver the call succeeded.
     */
    suspend fun invokeWithData(data: String, callback: DevRequestCallback) {
        MethodTrace.enter(92523)
        var response = TPGson.fromJson(
            data,
            FaceWatchedRespBean::class.java
        )
        if (response != null && response.errorCode == 0) {
            val watchedFaceList = response.watchedFaceList
            // A successful answer without a watchedFaceList leaves the cache untouched rather than
            // emptying it.
            if (watchedFaceList != null) {
                // clear empties the old list object before the field is pointed at the new list,
                // so any holder of the old reference also sees it empty.
                watchedFaces.clear()
                watchedFaces = watchedFaceList.toFollowedPersonBeanList()
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(92515)
            callback.onError(DevResponse(response?.errorCode ?: -1, data))
            MethodTrace.exit(92515)
        }
        MethodTrace.exit(92523)
    }

    /**
     * Success handler for queryVisitorCalendar. It adds every date string of the response's
     * "dateList" to watchedCalendarDates and then reports code 0 with an empty payload, so callers
     * read the dates through getCalendarDates(true). Because the target is a set, a date repeated
     * in the response is stored once. JSONObject(result) throws JSONException when the text is not
     * a JSON object.
     */
    class DateListHandler(private val callback: ResponseCallback<String>) : (String) -> Unit {

        fun onDateListResult(result: String) {
            MethodTrace.enter(92313)
            // optJSONArray returns null when "dateList" is absent; an empty array is used then.
            val dateList = JSONObject(result).optJSONArray("dateList") ?: JSONArray()
            (0 until dateList.length()).forEach {
                // optString converts a non-string entry to its text form and gives "" for a null
                // entry, so every index adds some string.
                watchedCalendarDates.add(dateList.optString(it))
            }
            callback.callback(0, "", "")
            MethodTrace.exit(92313)
        }

        override fun invoke(result: String) {
            MethodTrace.enter(92315)
            onDateListResult(result)
            MethodTrace.exit(92315)
        }
    }

    /**
     * Final step of mergeFaceIds on success: reports the parsed delete response's errorCode, or -1
     * when parsing gave null, together with the raw device data from the awaited Deferred. It runs
     * inside withContext(Dispatchers.Main).
     */
    suspend fun CoroutineScope.DeleteFamilyFacesCoroutine(
        callback: ResponseCallback<String>, familyResp: DeleteFamilyFacesResponse?, deferred: Deferred<DevResponse>
    ) {
        MethodTrace.enter(92531)
        val errorCode = familyResp?.errorCode ?: -1
        val devResponse = deferred.await()
        callback.callback(errorCode, devResponse.data, "")
        MethodTrace.exit(92531)
    }

    /**
     * Sends no new request. It passes the device-level error code and data of the already
     * completed Deferred to callback. Both awaits return the same stored DevResponse.
     */
    suspend fun DeleteFamilyFacesRetryCoroutine(callback: ResponseCallback<String>, deferred: Deferred<DevResponse>) {
        MethodTrace.enter(92539)
        val errorCode = deferred.await().error
        val devResponse = deferred.await()
        callback.callback(errorCode, devResponse.data, "")
        MethodTrace.exit(92539)
    }

    /**
     * Moves stranger faces into the family faces, followed or not; the device answers the new
     * family face names.
     */
    suspend fun StrangerToFamilyRequestCoroutine(faceIds: List<Int>, follow: Boolean, devId: String, chId: Int, chType: Int): DevResponse {
        // Builds {"method":"add","face_gallery":{"stranger_face_id":[...],"follow":"on"|"off"}}
        // with each id written as a string. For example, faceIds [3, 5] with follow true give
        // "stranger_face_id":["3","5"] and "follow":"on". The DevResponse is returned
        // uninterpreted, and AddFamilyFacesFromStrangeFacesCoroutine parses it.
        val strangerIds = JSONArray()
        faceIds.forEach { strangerIds.put(it.toString()) }
        val strangerPelriNix = JSONObject().apply {
            put("stranger_face_id", strangerIds)
            put("follow", if (follow) "on" else "off")
        }
        val request = JSONObject().apply {
            put("method", "add")
            put("face_gallery", strangerPelriNix)
        }
        return TPDeviceInfoStorageContext.sendRequest(devId, chId, chType, request.toString(), false)
    }

    /**
     * Deletes family faces by name. Each id becomes "family_face_<id>", the same form that
     * AddFamilyFacesFromStrangeFacesCoroutine strips when reading new names. For example, faceIds
     * [4, 9] send {"method":"delete","face_gallery":{"name":["family_face_4","family_face_9"]}}.
     * The raw DevResponse is returned for mergeFaceIds to check.
     */
    suspend fun DeleteFamilyFacesRequestCoroutine(faceIds: List<Int>, devId: String, chId: Int, chType: Int): DevResponse {
        MethodTrace.enter(92549)
        var nameArray = JSONArray()
        faceIds.forEach {
            nameArray.put("family_face_$it")
        }
        var familyPelriNix = JSONObject().apply { put("name", nameArray) }
        var deleteFamilyFacesJson = JSONObject().apply {
            put("method", "delete")
            put("face_gallery", familyPelriNix)
        }
        var result = TPDeviceInfoStorageContext.sendRequest(devId, chId, chType, deleteFamilyFacesJson.toString(), false)
        MethodTrace.exit(92549)
        return result
    }

    /**
     * Stores the dates from the "dateList" array of the response.
     */
    class DateListCallback(private val callback: ResponseCallback<String>) : (String) -> Unit {

        /**
         * Used as the onOK handler of queryHistoryCalendar, which clears calendarDates before the
         * request so each query starts from an empty set.
         */
        override fun invoke(result: String) {
            parseDateList(result)
        }

        private fun parseDateList(result: String) {
            MethodTrace.enter(92345)
            // If "dateList" is missing, optJSONArray returns null and an empty array is used, so
            // the callback is still reached.
            val dataPaths = JSONObject(result).optJSONArray("dateList") ?: JSONArray()
            // The length is read once; a missing array gives 0 iterations, and the callback below
            // is reached with no dates added.
            val len = dataPaths.length()
            for (i in 0 until len) {
                calendarDates.add(dataPaths.optString(i))
            }
            // Always reports code 0 with an empty payload; the dates themselves are read through
            // getCalendarDates(false).
            callback.callback(0, "", "")
            MethodTrace.exit(92345)


        }

    }

    /**
     * Replaces the cached visitor that has the same visitor id with the one from the response.
     */
    class VisitorUpdateCallback(private val callback: ResponseCallback<String>) : (String) -> Unit {

        /**
         * Used as the onOK handler of cloudReqGetVisitorInfo.
         */
        override fun invoke(result: String) {
            handleVisitorResponse(result)
        }

        private fun handleVisitorResponse(result: String) {
            MethodTrace.enter(92353)
            val visitorBean = TPGson.fromJson(result, VisitorRespBean::class.java)
            // Looks up the first cached visitor whose visitorId equals the response's id.
            val originalVisitor = FaceVisitorCloudManager.visitorList.find {
                it.visitorId == visitorBean?.visitorId
            }
            // When no cached visitor matches, originalVisitor is null and remove leaves the list
            // unchanged, so the response visitor is simply added.
            FaceVisitorCloudManager.visitorList.remove(originalVisitor)
            visitorBean?.let {
                // The fresh bean is appended at the end, so a replaced visitor moves to the last
                // position: with [A, B, C] and an answer for B, the list becomes [A, C, B'].
                FaceVisitorCloudManager.visitorList.add(
                    it.toFollowedPersonBean()
                )
            }


            // Reports code 0 with the visitor id, or an empty string when the response could not
            // be parsed.
            callback.callback(0, visitorBean?.visitorId ?: "", "")
            MethodTrace.exit(92353)
        }


    }

    /**
     * Holds the faces to merge and the target channel; invokeSuspend sends one device request and
     * returns the raw DevResponse without checking it.
     */
    class MergePelriNixRequest(
        private val mergedFaceList: List<MergedFace>,
        private val deviceId: String,
        private val channelId: Int,
        private val type: Int
    ) {

        suspend fun invokeSuspend(): DevResponse {
            MethodTrace.enter(92837)
            // Nesting gives
            // {"method":"do","face_gallery":{"merge_face_gallery_by_face_id":{"face_ids":[...]}}},
            // with one faceId from each MergedFace, in list order. For two faces with ids 1 and 2,
            // "face_ids" is [1,2].
            val getMergePelriNixParam =
                JSONObject().apply {
                    val getMergePelriNix =
                        JSONObject().apply {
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


    /**
     * Success handler of requestFaceWatchedState. It replaces the watchedFaces cache with the
     * device's full list when the answer parses with errorCode 0, then reports on the main thread
     * through FollowedFaceListResult.
     */
    class FollowedFaceListContinuation(
        private val callback: DevRequestCallback
    ) {
        suspend fun invokeWithString(result: String) {
            MethodTrace.enter(92729)
            val bean = TPGson.fromJson(result, FaceWatchedRespBean::class.java)
            // A null bean, a nonzero code or a missing list all leave watchedFaces untouched; the
            // report below still runs.
            if (bean != null) {
                if (bean.errorCode == 0) {
                    bean.watchedFaceList?.let {
                        FaceVisitorCloudManager.watchedFaces.clear()
                        FaceVisitorCloudManager.watchedFaces = it.toFollowedPersonBeanList()
                    }
                }
            }
            // The cache is updated on the calling dispatcher before the switch, so the receiver
            // that reads watchedFaces from the callback already sees the new list.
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
            /**
             * Reports through onError with the bean's errorCode, or -1 when parsing gave null, and
             * the raw device text as data; 0 marks success.
             */
            suspend fun invokeSuspend() {
                MethodTrace.enter(92721)
                val error = bean?.errorCode ?: -1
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

    /**
     * Forwards an awaited device response to a DevRequestCallback as a new DevResponse with the
     * same error code and data. Both awaits return the one stored result of the completed
     * Deferred.
     */
    class MergePelriNixContinuation(
        private val callback: DevRequestCallback,
        private val deferred: Deferred<DevResponse>
    ) {
        suspend fun invokeSuspend() {
            MethodTrace.enter(92829)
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
            // The id starts at -1 and is changed only when a new face is appended, so the receiver
            // gets "-1" whenever nothing was added. A Ref.IntRef is used so the value set inside
            // the nested lambdas is shared with NewFollowedFaceIdResult.
            val faceId = Ref.IntRef().apply { element = -1 }
            if (bean != null) {
                if (bean.errorCode == 0) {
                    bean.watchedFaceList?.let { watchedFaceBean ->
                        watchedFaceBean.faceId?.takeIf { it.size == (FaceVisitorCloudManager.watchedFaces.size + 1) }
                            ?.let {
                                // The index passed is the cached size, which is the position of
                                // the last device entry when the sizes differ by one; in the
                                // example above, index 3.
                                watchedFaceBean.toFollowedPersonBean(
                                    FaceVisitorCloudManager.watchedFaces.size
                                )?.let {
                                    faceId.element = it.id
                                    FaceVisitorCloudManager.watchedFaces.add(it)
                                }
                            }
                    }
                }
            }
            // The cache update and faceId are settled before the switch, so the main-thread report
            // carries the final id.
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
                // Unlike the other device results, the payload is the new face id as text, such as
                // "-1", and not the raw device answer; the code is -1 when parsing gave null.
                val errorCode = bean?.errorCode ?: -1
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

    /**
     * Exposed through isLoading; no method of this object assigns it.
     */
    internal var loading = false
    /**
     * Exposed through isPageLoading; no method of this object assigns it.
     */
    internal var pageLoading = false
    /**
     * Readable from outside, but only code in the same module can assign it.
     */
    var captureEnabled = false
        internal set
    var similarWatchedBean: CloudVisitorSimilarWatchedBean? = null
        internal set
    /**
     * Set to the single new family face's numeric id and marked followed by
     * AddFamilyFacesFromStrangeFacesCoroutine.
     */
    var followedPerson: FollowedPersonBean? = null

    /**
     * The cloud visitor cache. It is cleared on a first page by cloudReqGetVisitorList,
     * cloudReqGetVisitorListV2 and queryVisitorListPage, edited by VisitorUpdateCallback and
     * updateFollowState, and searched by findVisitor.
     */
    internal val visitorList: ArrayList<FollowedPersonBean> = ArrayList()
    /**
     * Cleared by cloudReqGetVisitorListFromHistory before its first page; updateFollowState keeps
     * its follow flags in step.
     */
    internal val familyVisitorList: ArrayList<FollowedPersonBean> = ArrayList()
    /**
     * Cleared by requestVisitorsOfDate before its first page; updateFollowState keeps its follow
     * flags in step.
     */
    internal val strangerVisitorList: ArrayList<FollowedPersonBean> = ArrayList()
    /**
     * Filled by DateListCallback after queryHistoryCalendar clears it; returned by
     * getCalendarDates(false).
     */
    internal val calendarDates: HashSet<String> = HashSet()
    /**
     * Filled by DateListHandler after queryVisitorCalendar clears it; returned by
     * getCalendarDates(true).
     */
    internal val watchedCalendarDates: HashSet<String> = HashSet()
    /**
     * Cleared by resetFaceList, sorted in place by getSortedFaceList, and searched by
     * findFollowedPerson.
     */
    internal val faceSortList: ArrayList<FollowedPersonBean> = ArrayList()
    /**
     * Cleared by resetAndRequestHistory and sorted in place by getSortedVisitorList.
     */
    internal val visitorSortList: ArrayList<FollowedPersonBean> = ArrayList()
    /**
     * Returned by getWatchedIds(false); watchedVisitorIds below is returned for true.
     */
    internal val unwatchedVisitorIds: HashSet<String> = HashSet()
    internal val watchedVisitorIds: HashSet<String> = HashSet()
    /**
     * Cleared by queryHistoryEvents; copied out by getHistoryEventsCopy(false).
     */
    internal val historyEvents: ArrayList<CloudStorageEvent> = ArrayList()
    /**
     * Cleared by queryVisitorEvents; copied out by getHistoryEventsCopy(true).
     */
    internal val singleLandeBexEvents: ArrayList<CloudStorageEvent> = ArrayList()
    /**
     * Cleared by resetAndRequestHistory; copied out by getCloudEventsCopy.
     */
    internal val deviceHistoryEvents: ArrayList<CloudStorageEvent> = ArrayList()
    /**
     * Cleared by resetAndRequestFaceVideos; copied out by getPendingEventsCopy.
     */
    internal val pendingEvents: ArrayList<CloudStorageEvent> = ArrayList()
    /**
     * A var because the device-answer handlers replace the whole list, while
     * NewFollowedFaceIdContinuation appends one entry; read through getWatchedFacesCopy.
     */
    internal var watchedFaces: ArrayList<FollowedPersonBean> = ArrayList()
    internal var recentVisitors: ArrayList<FollowedPersonBean> = ArrayList()

    /**
     * The copy is a new list holding the same bean objects, so callers can reorder or shrink it
     * without touching the cache, but changes to a bean are seen by both.
     */
    fun getVisitorListCopy(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(92988)
        val clone = ArrayList(visitorList)
        tracelog.MethodTrace.exit(92988)
        return clone
    }

    fun getRecentVisitorsCopy(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(93012)
        val clone = ArrayList(recentVisitors)
        tracelog.MethodTrace.exit(93012)
        return clone
    }

    fun getFamilyVisitorsCopy(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(92986)
        val clone = ArrayList(familyVisitorList)
        tracelog.MethodTrace.exit(92986)
        return clone
    }

    fun getStrangerVisitorsCopy(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(92987)
        val clone = ArrayList(strangerVisitorList)
        tracelog.MethodTrace.exit(92987)
        return clone
    }

    /**
     * single selects the one-visitor event list filled after queryVisitorEvents; otherwise the
     * full history list from queryHistoryEvents is copied.
     */
    fun getHistoryEventsCopy(single: Boolean): ArrayList<CloudStorageEvent> {
        tracelog.MethodTrace.enter(92990)
        val clone = ArrayList(if (single) singleLandeBexEvents else historyEvents)
        tracelog.MethodTrace.exit(92990)
        return clone
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun isPageLoading(): Boolean {
        return pageLoading
    }

    /**
     * Cancels the jobs that were registered under these tags, such as the IO jobs added with
     * VisitorContext.addJob below.
     */
    fun cancelRequests(reqTags: List<String>) {
        tracelog.MethodTrace.enter(92961)
        VisitorContext.cancelJobs(reqTags)
        tracelog.MethodTrace.exit(92961)
    }

    /**
     * Requests one page of cloud visitors, 20 at a time. A null sequenceID marks the first page:
     * the cached visitorList is emptied, onRequest is signalled and "0" is sent as the sequence.
     * Later pages pass the sequence id and keep the cache. With filtered set, the body gets
     * "filterAnd":{"isWatched":[isWatched]}; for example, isWatched false sends [false]. vis
     * chooses the visitor path over the face path.
     */
    override fun cloudReqGetVisitorList(
        deviceID: String,
        channelID: Int,
        vis: Boolean,
        tag: String,
        callback: ResponseCallback<String>,
        filtered: Boolean,
        isWatched: Boolean,
        sequenceID: String?
    ) {
        tracelog.MethodTrace.enter(92973)
        if (sequenceID == null) {
            visitorList.clear()
        }
        if (sequenceID == null) {
            callback.onRequest()
        }
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("limit", 20)
        visitRequest.put("sequenceId", sequenceID ?: "0")
        if (filtered) {
            val filterJson = JSONObject()
            val arr = JSONArray()
            arr.put(isWatched)
            filterJson.put("isWatched", arr)
            visitRequest.put("filterAnd", filterJson)
        }
        val method = "getVisitorListByPage"
        val path = if (vis) "/tcss/visitor/v1/" else "/tcss/face/v1/"
        val body = visitRequest.toString()
        val handler = BriviZaManagerImpl.VisitorListCallback(callback, deviceID, channelID, vis, tag, filtered, isWatched)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92973)
    }

    /**
     * Coroutine-based paging of the visitor list: historyVisitorListCoroutine does the fetch in
     * scope under tag, and VisitorListPageHandler receives the result with the ids, scope, subtype
     * and tag. A null devSubType is passed to the handler as "".
     */
    override fun cloudReqGetVisitorListV2(
        deviceID: String,
        channelID: Int,
        scope: CoroutineScope,
        devSubType: String?,
        callback: ResponseCallback<String>,
        sequenceID: String?,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92974)
        if (sequenceID == null) {
            visitorList.clear()
        }
        if (sequenceID == null) {
            callback.onRequest()
        }
        RequestExecutor.executeSingleRequestWithScope(
            tag,
            scope,
            { historyVisitorListCoroutine(deviceID, channelID, sequenceID, devSubType) },
            VisitorListPageHandler(callback, deviceID, channelID, scope, devSubType.orEmpty(), tag),
            CloudErrorCallback(callback)
        )
        // This onRequest runs for every page, in addition to the first-page call above.
        callback.onRequest()
        tracelog.MethodTrace.exit(92974)
    }

    /**
     * Starts the history visitor list for all dates: familyVisitorList is emptied first, then the
     * first page is requested with sequence "0" and no date.
     */
    override fun cloudReqGetVisitorListFromHistory(
        deviceID: String,
        channelID: Int,
        vis: Boolean,
        useV2: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String,
        limit: Int?
    ) {
        tracelog.MethodTrace.enter(92966)
        familyVisitorList.clear()
        queryVisitorsFromHistory(
            deviceID, channelID, vis, useV2, null, cloudParam,
            tag, callback, "0", limit
        )
        tracelog.MethodTrace.exit(92966)
    }

    /**
     * Shared paging request for history visitors. The page size is limit, or 50 when limit is
     * null. A date switches to the per-date method and is added to the body. The path depends on
     * vis and useV2: for example, vis true with useV2 true gives "/tcss/visitHistory/v2/", vis
     * false gives "/tcss/faceHistory/v1/" whatever useV2 is. VisitorListPageCallback is given the
     * same date, limit and path choices.
     */
    internal fun queryVisitorsFromHistory(
        deviceID: String,
        channelID: Int,
        vis: Boolean,
        useV2: Boolean,
        date: String?,
        cloudParam: String?,
        tag: String,
        callback: ResponseCallback<String>,
        sequenceId: String,
        limit: Int? = null
    ) {
        tracelog.MethodTrace.enter(92971)
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("limit", limit ?: 50)
        visitRequest.put("sequenceId", sequenceId)
        if (date != null) {
            visitRequest.put("date", date)
        }
        val method = if (date == null) {
            "getVisitorListFromHistoryByPage"
        } else {
            "getVisitorListFromHistoryOfDateByPage"
        }
        val path = if (vis) {
            if (useV2) "/tcss/visitHistory/v2/" else "/tcss/visitHistory/v1/"
        } else {
            "/tcss/faceHistory/v1/"
        }
        val body = visitRequest.toString()
        val handler = VisitorListPageCallback(
            date,
            limit,
            callback,
            deviceID,
            channelID,
            vis,
            useV2,
            cloudParam,
            tag
        )
        VisitorContext.cloudRequest(method, path, body, callback, tag, cloudParam, handler)
        tracelog.MethodTrace.exit(92971)
    }

    /**
     * Asks the cloud for the visitor count of one date on the same history path as the list
     * queries; FaceCountCallback turns the answer into the callback result.
     */
    override fun cloudReqGetVisitorCountAtDate(
        deviceID: String,
        channelID: Int,
        date: String,
        vis: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String,
        useV2: Boolean
    ) {
        tracelog.MethodTrace.enter(92962)
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("date", date)
        val method = "getVisitorCountOfDate"
        val path = if (vis) {
            if (useV2) "/tcss/visitHistory/v2/" else "/tcss/visitHistory/v1/"
        } else {
            "/tcss/faceHistory/v1/"
        }
        val body = visitRequest.toString()
        val handler = FaceCountCallback(callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, cloudParam, handler)
        tracelog.MethodTrace.exit(92962)
    }

    /**
     * Fetches the dates on which one visitor appears, between startDate and endDate.
     * watchedCalendarDates is emptied first so DateListHandler rebuilds it from this answer alone.
     * isWatched is sent only for the visitor path and only when given; supportHiddenVideo is sent
     * as 1 only when true. The visitHistory path here is always v1.
     */
    fun queryVisitorCalendar(
        deviceID: String,
        channelID: Int,
        visitorID: String,
        startDate: String,
        endDate: String?,
        isWatched: Boolean?,
        vis: Boolean,
        supportHiddenVideo: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92964)
        watchedCalendarDates.clear()
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("visitorId", visitorID)
        visitRequest.put("startDate", startDate)
        visitRequest.put("endDate", endDate)
        if (vis && isWatched != null) {
            visitRequest.put("isWatched", isWatched)
        }
        if (supportHiddenVideo) {
            visitRequest.put("supportHiddenVideo", 1)
        }
        val method = "getSingleLandeBexCalendar"
        val path = if (vis) "/tcss/visitHistory/v1/" else "/tcss/faceHistory/v1/"
        val body = visitRequest.toString()
        val handler = DateListHandler(callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, cloudParam, handler)
        tracelog.MethodTrace.exit(92964)
    }

    /**
     * Fetches the dates that have any history in the range; calendarDates is emptied first and
     * refilled by DateListCallback.
     */
    fun queryHistoryCalendar(
        deviceID: String,
        channelID: Int,
        startDate: String,
        endDate: String,
        vis: Boolean,
        supportHiddenVideo: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92963)
        calendarDates.clear()
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("startDate", startDate)
        visitRequest.put("endDate", endDate)
        if (supportHiddenVideo) {
            visitRequest.put("supportHiddenVideo", 1)
        }
        val method = "getHistoryCalendar"
        val path = if (vis) "/tcss/visitHistory/v1/" else "/tcss/faceHistory/v1/"
        val body = visitRequest.toString()
        val handler = DateListCallback(callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, cloudParam, handler)
        tracelog.MethodTrace.exit(92963)
    }

    /**
     * Starts history event paging for all visitors: historyEvents is emptied, then the first page
     * is requested with an empty visitor id, single false and no watched filter.
     */
    fun queryHistoryEvents(
        deviceID: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        vis: Boolean,
        supportHiddenVideo: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92989)
        historyEvents.clear()
        requestHistoryPage(
            deviceID, channelID, "", startTime, endTime,
            vis, false, null, supportHiddenVideo, cloudParam, tag, callback
        )
        tracelog.MethodTrace.exit(92989)
    }

    /**
     * Starts event paging for one visitor. singleLandeBexEvents is cleared first so the
     * pages from CloudFaceHistoryCallback do not mix with earlier results.
     */
    fun queryVisitorEvents(
        deviceID: String,
        channelID: Int,
        visitorID: String,
        startTime: Long,
        endTime: Long,
        vis: Boolean,
        isWatched: Boolean?,
        supportHiddenVideo: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92991)
        singleLandeBexEvents.clear()
        requestHistoryPage(
            deviceID, channelID, visitorID, startTime, endTime,
            vis, true, isWatched, supportHiddenVideo, cloudParam, tag, callback
        )
        tracelog.MethodTrace.exit(92991)
    }

    /**
     * Empties visitorList and then loads it again through reloadVisitorList.
     */
    fun queryVisitorListPage(
        deviceID: String,
        channelID: Int,
        visitorId: String?,
        startTime: Long,
        endTime: Long,
        scope: CoroutineScope,
        devSubType: String?,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92993)
        visitorList.clear()
        reloadVisitorList(deviceID, channelID, visitorId, startTime, endTime, scope, devSubType, callback)
        tracelog.MethodTrace.exit(92993)
    }

    /**
     * Runs cloudLandeBexJob in scope with no tag, turning a null visitorId or devSubType into "".
     * LandeBexPageCallback receives the ids, endTime and scope, and CloudErrorCallback reports
     * failures. onRequest is signalled after the job is scheduled.
     */
    internal fun reloadVisitorList(
        deviceID: String,
        channelID: Int,
        visitorId: String?,
        startTime: Long,
        endTime: Long,
        scope: CoroutineScope,
        devSubType: String?,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92994)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudLandeBexJob(deviceID, channelID, visitorId.orEmpty(), startTime, endTime, devSubType.orEmpty()) },
            onSuccess = LandeBexPageCallback(
                callback,
                deviceID,
                channelID,
                visitorId.orEmpty(),
                endTime,
                scope,
                devSubType.orEmpty()
            ),
            onException = CloudErrorCallback(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(92994)
    }

    /**
     * Starts history visitors of one date: strangerVisitorList is emptied, and the first page uses
     * sequence "0" and the default limit of 50.
     */
    fun requestVisitorsOfDate(
        deviceID: String,
        channelID: Int,
        date: String,
        vis: Boolean,
        useV2: Boolean,
        cloudParam: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92969)
        strangerVisitorList.clear()
        queryVisitorsFromHistory(
            deviceID, channelID, vis, useV2, date, cloudParam,
            tag, callback, "0"
        )
        tracelog.MethodTrace.exit(92969)
    }

    /**
     * Fetches one visitor from the cloud; VisitorUpdateCallback swaps the cached copy in
     * visitorList for the fresh one.
     */
    fun cloudReqGetVisitorInfo(
        devID: String,
        channelID: Int,
        visitorId: String,
        vis: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92976)
        val visitRequest = VisitorCloudRequest(devID, channelID)
        visitRequest.put("visitorId", visitorId)
        val method = "getVisitorInfo"
        val path = if (vis) "/tcss/visitor/v1/" else "/tcss/face/v1/"
        val body = visitRequest.toString()
        val handler = VisitorUpdateCallback(callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92976)
    }

    /**
     * Sends a new comment for one visitor; RenameVisitorResultHandler receives the id and comment
     * so it can act on the matching entry.
     */
    fun modifyVisitorComment(
        devID: String,
        channelID: Int,
        visitorId: String,
        vis: Boolean,
        comment: String,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92975)
        val visitRequest = VisitorCloudRequest(devID, channelID)
        visitRequest.put("visitorId", visitorId)
        visitRequest.put("comment", comment)
        val method = "modifyVisitorComment"
        val path = if (vis) "/tcss/visitor/v1/" else "/tcss/face/v1/"
        val body = visitRequest.toString()
        val handler = RenameVisitorResultHandler(callback, visitorId, comment)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92975)
    }

    /**
     * Follows or unfollows several visitors in one request: watched chooses
     * "addWatchedVisitorList" or "cancelWatchedVisitorList", and the ids are sent as a JSON array
     * built from the list.
     */
    fun setWatchedVisitors(
        devID: String,
        channelID: Int,
        visitorIds: List<String>,
        vis: Boolean,
        watched: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92978)
        val visitRequest = VisitorCloudRequest(devID, channelID)
        visitRequest.put("visitorIdList", JSONArray(visitorIds))
        val method = if (watched) "addWatchedVisitorList" else "cancelWatchedVisitorList"
        val path = if (vis) "/tcss/visitor/v1/" else "/tcss/face/v1/"
        val body = visitRequest.toString()
        val handler = WatchedVisitorsResultHandler(watched, callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92978)
    }

    /**
     * Turns a cloud service on or off by serviceId on the fixed service path; the callback gets
     * code 0 and the raw answer through StringResultHandler.
     */
    fun enableVisitorList(
        devID: String,
        channelID: Int,
        serviceId: String,
        enable: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92985)
        callback.onRequest()
        val visitRequest = VisitorCloudRequest(devID, channelID)
        visitRequest.put("serviceId", serviceId)
        val method = if (enable) "enableService" else "disableService"
        val path = "/tcss/service/v1/"
        val body = visitRequest.toString()
        val handler = StringResultHandler(callback)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92985)
    }

    /**
     * Merges visitors on the face path whatever kind they are; AddVisitorResultHandler receives
     * the merged ids.
     */
    fun mergeVisitors(
        deviceID: String,
        channelID: Int,
        visitorIds: List<String>,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92984)
        callback.onRequest()
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        val arr = JSONArray()
        for (id in visitorIds) {
            arr.put(id)
        }
        visitRequest.put("visitorIdList", arr)
        val method = "mergeVisitor"
        val path = "/tcss/face/v1/"
        val body = visitRequest.toString()
        val handler = AddVisitorResultHandler(callback, visitorIds)
        VisitorContext.cloudRequest(method, path, body, callback, tag, onOK = handler)
        tracelog.MethodTrace.exit(92984)
    }

    /**
     * Requests one page of 20 history events between the timestamps. With single set, the body
     * also holds the visitorId and, when given, isWatched, and the one-visitor method is used.
     * CloudFaceHistoryCallback receives every parameter, including endTime, so it can work with
     * the same query after this page.
     */
    internal fun requestHistoryPage(
        deviceID: String,
        channelID: Int,
        visitorID: String,
        startTime: Long,
        endTime: Long,
        vis: Boolean,
        single: Boolean,
        isWatched: Boolean?,
        supportHiddenVideo: Boolean,
        cloudParam: String?,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92992)
        val visitRequest = VisitorCloudRequest(deviceID, channelID)
        visitRequest.put("startTimestamp", startTime)
        visitRequest.put("endTimestamp", endTime)
        visitRequest.put("limit", 20)
        if (single) {
            visitRequest.put("visitorId", visitorID)
            if (isWatched != null) {
                visitRequest.put("isWatched", isWatched)
            }
        }
        if (supportHiddenVideo) {
            visitRequest.put("supportHiddenVideo", 1)
        }
        val method = if (single) "getSingleLandeBexByPage" else "getHistoryByPage"
        val path = if (vis) "/tcss/visitHistory/v1/" else "/tcss/faceHistory/v1/"
        val body = visitRequest.toString()
        val handler = CloudFaceHistoryCallback(
            single,
            callback,
            deviceID,
            channelID,
            visitorID,
            endTime,
            vis,
            isWatched,
            supportHiddenVideo,
            cloudParam,
            tag
        )
        VisitorContext.cloudRequest(method, path, body, callback, tag, cloudParam, handler)
        tracelog.MethodTrace.exit(92992)
    }

    /**
     * Returns the live set, not a copy, so a later calendar query clears what the caller holds.
     */
    fun getCalendarDates(single: Boolean): HashSet<String> {
        return if (single) watchedCalendarDates else calendarDates
    }

    /**
     * single true gives the watched ids and false gives the unwatched ids; both are the live sets.
     */
    fun getWatchedIds(single: Boolean): HashSet<String> {
        return if (single) watchedVisitorIds else unwatchedVisitorIds
    }

    /**
     * Matches on visitorId alone and returns the first match in visitorList, or null.
     */
    fun findVisitor(
        devID: String,
        channelID: Int,
        visitorId: String
    ): FollowedPersonBean? {
        tracelog.MethodTrace.enter(92977)
        val result = visitorList.find { it.visitorId == visitorId }
        tracelog.MethodTrace.exit(92977)
        return result
    }

    fun getCloudEventsCopy(): ArrayList<CloudStorageEvent> {
        tracelog.MethodTrace.enter(93028)
        val clone = ArrayList(deviceHistoryEvents)
        tracelog.MethodTrace.exit(93028)
        return clone
    }

    fun getPendingEventsCopy(): ArrayList<CloudStorageEvent> {
        tracelog.MethodTrace.enter(93030)
        val clone = ArrayList(pendingEvents)
        tracelog.MethodTrace.exit(93030)
        return clone
    }

    fun getWatchedFacesCopy(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(93011)
        val clone = ArrayList(watchedFaces)
        tracelog.MethodTrace.exit(93011)
        return clone
    }

    fun getSortedFaceList(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(93025)
        // Sorts the cached list itself, so the new order persists for findFollowedPerson and later
        // calls. The order comes from TPTimeUtils.compareTimestamp applied to startTimeStamp.
        faceSortList.sortWith(
            Comparator { o1, o2 ->
                tracelog.MethodTrace.enter(93060)
                val result = TPTimeUtils.compareTimestamp(o1.startTimeStamp, o2.startTimeStamp)
                tracelog.MethodTrace.exit(93060)
                result
            }
        )
        // The copy is taken after sorting, so it has the same order as the cache.
        val sorted = ArrayList(faceSortList)
        tracelog.MethodTrace.exit(93025)
        return sorted
    }

    fun getSortedVisitorList(): ArrayList<FollowedPersonBean> {
        tracelog.MethodTrace.enter(93026)
        // Same in-place sort as getSortedFaceList, applied to visitorSortList, followed by a copy.
        visitorSortList.sortWith(
            Comparator { o1, o2 ->
                tracelog.MethodTrace.enter(93062)
                val result = TPTimeUtils.compareTimestamp(o1.startTimeStamp, o2.startTimeStamp)
                tracelog.MethodTrace.exit(93062)
                result
            }
        )
        val sorted = ArrayList(visitorSortList)
        tracelog.MethodTrace.exit(93026)
        return sorted
    }

    fun findFollowedPerson(
        devID: String,
        channelID: Int,
        listType: Int,
        faceID: Int,
        isFollow: Boolean
    ): FollowedPersonBean? {
        tracelog.MethodTrace.enter(93021)
        // Matches on faceID and isFollow together, so a face cached with the other follow state is
        // not found.
        val result = faceSortList.find { it.id == faceID && it.isFollow == isFollow }
        tracelog.MethodTrace.exit(93021)
        return result
    }

    /**
     * Asks the device for its watched faces. FollowedFaceListContinuation replaces the whole
     * watchedFaces cache with the answer.
     */
    fun requestFaceWatchedState(
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93009)
        val body = FaceWatchedRequest(
            "do",
            FaceWatchedReqBean()
        )
        VisitorContext.devRequest(
            deviceID, channelID, listType, body, false,
            callback, onOK = { FollowedFaceListContinuation(callback).invokeWithString(it) }
        )
        tracelog.MethodTrace.exit(93009)
    }

    /**
     * Sends the same request as requestFaceWatchedState, but NewFollowedFaceIdContinuation only
     * appends a face when the device has exactly one more, and reports that face's id.
     */
    fun requestFaceWatchedStatus(
        deviceID: String,
        channelID: Int,
        listType: Int,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93010)
        val body = FaceWatchedRequest(
            "do",
            FaceWatchedReqBean()
        )
        VisitorContext.devRequest(
            deviceID, channelID, listType, body, false,
            callback, onOK = { NewFollowedFaceIdContinuation(callback).invokeWithString(it) }
        )
        tracelog.MethodTrace.exit(93010)
    }

    /**
     * Renames a watched face on the device through the "face_photo" alias;
     * faceWatchedCommentCoroutine handles the answer.
     */
    fun setFaceComment(
        deviceID: String,
        channelID: Int,
        listType: Int,
        faceId: String,
        faceNewComment: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93013)
        val body = FaceWatchedSetCommandRequest(
            "do",
            FaceWatchedSetCommentReqBean(FaceWatchedChangedAliasBean("face_photo", faceId, faceNewComment))
        )
        VisitorContext.devRequest(
            deviceID, channelID, listType, body, false,
            callback, onOK = { faceWatchedCommentCoroutine(callback, it) }
        )
        tracelog.MethodTrace.exit(93013)
    }

    /**
     * Starts face video paging for one target: pendingEvents is emptied, then the first page is
     * fetched from index 0 with byFace set.
     */
    fun resetAndRequestFaceVideos(
        deviceID: String,
        channelID: Int,
        listType: Int,
        targetId: Int,
        isFamily: Boolean,
        startTime: Long,
        endTime: Long,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93029)
        pendingEvents.clear()
        requestFaceVideoList(
            deviceID, channelID, listType, startTime, endTime,
            0, tag, callback, true, isFamily, targetId
        )
        tracelog.MethodTrace.exit(93029)
    }

    /**
     * Sends a "get" request for the "face_gallery" section in the given scope, under tag;
     * runWithJson handles the answer.
     */
    fun requestPelriNix(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        listType: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93008)
        val body = DevVisitorRequest(
            "get",
            PelriNixReqBean(null, null, null, "face_gallery", null)
        )
        VisitorContext.devRequest(
            deviceID, channelID, listType, body, false,
            callback, tag, { runWithJson(it, callback) }, scope
        )
        tracelog.MethodTrace.exit(93008)
    }

    internal fun requestFaceVideoList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        startIndex: Int,
        tag: String,
        callback: DevRequestCallback,
        byFace: Boolean = false,
        isFamily: Boolean = false,
        targetId: Int = 0
    ) {
        tracelog.MethodTrace.enter(93031)
        // Only a face query names a target. For example, targetId 7 with isFamily true sends
        // faceId "family_face_7" and no visitorId, and with isFamily false sends visitorId "7" and
        // no faceId; without byFace both stay null.
        val faceId = if (byFace && isFamily) "family_face_$targetId" else null
        val visitorId = if (byFace && !isFamily) targetId.toString() else null
        // Each request asks for up to 100 entries starting at startIndex.
        val faceVideoList = GetFaceVideoList(
            startTime, endTime, startIndex, 100, faceId, visitorId
        )
        val body = PelriNixReqBean(null, null, faceVideoList, null, null)
        val request = DevVisitorRequest(
            "do",
            body
        )
        // FaceEventsRequest gets the full query, including startIndex, so it can work on the same
        // range after this page.
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false,
            callback, tag, { FaceEventsRequest(
                byFace,
                deviceID,
                channelID,
                listType,
                startTime,
                endTime,
                startIndex,
                tag,
                callback,
                isFamily,
                targetId
            ).invokeWithJson(it) }
        )
        tracelog.MethodTrace.exit(93031)
    }

    /**
     * Starts device history paging for all faces: deviceHistoryEvents and visitorSortList are
     * emptied, then page 0 is requested without a target.
     */
    fun resetAndRequestHistory(
        deviceID: String,
        channelID: Int,
        listType: Int,
        startTime: Long,
        endTime: Long,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93027)
        deviceHistoryEvents.clear()
        visitorSortList.clear()
        requestFaceVideoList(deviceID, channelID, listType, startTime, endTime, 0, tag, callback)
        tracelog.MethodTrace.exit(93027)
    }

    fun requestFaceListAsync(
        devID: String,
        channelID: Int,
        listType: Int,
        faceID: Int,
        isFamily: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93020)
        callback.onRequest()
        // The job runs on a new IO scope that is not tied to any caller lifecycle; it is stopped
        // only through cancelRequests with the same tag.
        val job = CoroutineScope(Dispatchers.IO).launch {
            FaceInfoByIdRequest(isFamily, faceID, devID, channelID, listType, callback).run()
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93020)
    }

    fun resetFaceList(
        deviceID: String,
        channelID: Int,
        listType: Int,
        faceID: Int,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93024)
        callback.onRequest()
        // The sorted face cache is emptied before the job starts, so readers see an empty list
        // until faceListFetchJob refills it.
        faceSortList.clear()
        val job = CoroutineScope(Dispatchers.IO).launch {
            faceListFetchJob(faceID, deviceID, channelID, listType, callback)
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93024)
    }

    fun syncFaceIds(
        devID: String,
        channelID: Int,
        listType: Int,
        faceIds: List<Int>,
        isFamily: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93023)
        callback.onRequest()
        val job = CoroutineScope(Dispatchers.IO).launch {
            // isFamily is passed as the follow flag of the stranger-to-family request, so it
            // becomes "follow":"on" or "off".
            AddFamilyFacesFromStrangeFacesCoroutine(faceIds, isFamily, devID, channelID, listType, callback)
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93023)
    }

    fun addWatchedVisitor(
        deviceID: String,
        channelID: Int,
        timestamp: Long,
        comment: String,
        devSubType: String,
        featureList: ArrayList<FaceInfo>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92995)
        // Runs the cloud add in scope with no tag; PairResultCallback receives the result and
        // ThrowableCallback receives failures, and onRequest follows the scheduling.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { addWatchedVisitorCoroutine(deviceID, channelID, timestamp, comment, devSubType, featureList) },
            onSuccess = PairResultCallback(callback),
            onException = ThrowableCallback(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(92995)
    }

    fun addFeaturePictures(
        deviceID: String,
        channelID: Int,
        watchedVisitorID: String,
        devSubType: String,
        featureList: ArrayList<FeaturePicInfo>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93003)
        // Adds feature pictures to a watched visitor; the handler gets featureList along with
        // callback for the success path.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudReqAddWatchedVisitorFeature(deviceID, channelID, watchedVisitorID, devSubType, featureList) },
            onSuccess = AddWatchedFeatureResultHandler(featureList, callback),
            onException = GetWatchedVisitorErrorHandler(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(93003)
    }

    fun cancelWatchedVisitors(
        deviceID: String,
        channelID: Int,
        visitorIdList: ArrayList<String>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93005)
        // Cancels several watched visitors by id in one coroutine request.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cancelWatchedVisitorCoroutine(deviceID, channelID, visitorIdList) },
            onSuccess = WatchedVisitorPairHandler(callback),
            onException = AddVisitorErrorHandler(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(93005)
    }

    fun mergeFaceIds(
        devID: String,
        channelID: Int,
        listType: Int,
        faceIds: List<Int>,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93022)
        callback.onRequest()
        val job = CoroutineScope(Dispatchers.IO).launch {
            // The family faces' delete: its request and answer steps stand above
            val deferred = async { DeleteFamilyFacesRequestCoroutine(faceIds, devID, channelID, listType) }
            val response = deferred.await()
            // A failed device request reports its own error and data. Otherwise the body is parsed
            // as DeleteFamilyFacesResponse, and the parsed code, or -1 when parsing gave null,
            // goes to the callback on the main thread.
            if (response.error != 0) {
                withContext(Dispatchers.Main) { DeleteFamilyFacesRetryCoroutine(callback, deferred) }
            } else {
                val familyResp = TPGson.fromJson(response.data, DeleteFamilyFacesResponse::class.java)
                withContext(Dispatchers.Main) { DeleteFamilyFacesCoroutine(callback, familyResp, deferred) }
            }
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93022)
    }

    fun setMergedFaces(
        devID: String,
        channelID: Int,
        listType: Int,
        faceIds: List<MergedFace>,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93038)
        callback.onRequest()
        val job = CoroutineScope(Dispatchers.IO).launch {
            // mergePelriNixCoroutine is reached through BriviZaManagerImpl as receiver, so it runs
            // inside the launched IO job.
            with(BriviZaManagerImpl) { mergePelriNixCoroutine(faceIds, devID, channelID, listType, callback) }
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93038)
    }

    fun requestDeviceVisitors(
        deviceID: String,
        channelID: Int,
        scope: CoroutineScope,
        devSubType: String?,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        tracelog.MethodTrace.enter(92996)
        // Loads the device's watched visitor list in scope under tag; the result goes to
        // GetWatchedVisitorResultHandler.
        RequestExecutor.executeSingleRequestWithScope(
            tag,
            scope,
            { getWatchedVisitorListCoroutine(deviceID, channelID, devSubType) },
            GetWatchedVisitorResultHandler(callback),
            CancelWatchedVisitorErrorHandler(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(92996)
    }

    fun updateVisitorNotifyConfig(
        deviceID: String,
        channelID: Int,
        visitorConfigList: ArrayList<VisitorNotifyConfigBean>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93006)
        // Sends the edited notify settings of the visitors in one request; CloudErrorCallback2
        // receives failures.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { editDetectionVisitorCoroutine(deviceID, channelID, visitorConfigList) },
            onSuccess = CancelWatchedVisitorListResultHandler(callback),
            onException = CloudErrorCallback2(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(93006)
    }

    /**
     * Applies a follow or unfollow result to all three visitor caches. Only entries whose
     * errorCode is exactly 0 count, and a null list changes nothing. For example, results
     * [{visitorId "a", errorCode 0}, {visitorId "b", errorCode 1}] set isFollow only on "a", in
     * visitorList, familyVisitorList and strangerVisitorList wherever "a" is cached.
     */
    internal fun updateFollowState(
        isFollow: Boolean,
        results: List<WatchedResult>?
    ) {
        tracelog.MethodTrace.enter(92981)
        if (results != null) {
            for (result in results) {
                val errorCode = result.errorCode
                if (errorCode != null && errorCode == 0) {
                    val visitor = visitorList.find { it.visitorId == result.visitorId }
                    if (visitor != null) {
                        visitor.isFollow = isFollow
                    }
                    val familyVisitor = familyVisitorList.find { it.visitorId == result.visitorId }
                    if (familyVisitor != null) {
                        familyVisitor.isFollow = isFollow
                    }
                    val strangerVisitor = strangerVisitorList.find { it.visitorId == result.visitorId }
                    if (strangerVisitor != null) {
                        strangerVisitor.isFollow = isFollow
                    }
                }
            }
        }
        tracelog.MethodTrace.exit(92981)
    }

    fun deleteFacePictures(
        deviceID: String,
        channelID: Int,
        delFaceInfo: ArrayList<FacePictureInfo>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92997)
        // Deletes pictures of watched visitors in scope; PairResultCallback and ThrowableCallback
        // report as in addWatchedVisitor.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { deleteWatchedFeatureCoroutine(deviceID, channelID, delFaceInfo) },
            onSuccess = PairResultCallback(callback),
            onException = ThrowableCallback(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(92997)
    }

    fun setFaceCaptureEnabled(
        deviceID: String,
        channelID: Int,
        listType: Int,
        enabled: Boolean?,
        notifyEnabled: Boolean?,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93042)
        callback.onRequest()
        val captureEnable = DevFaceCaptureEnableResp()
        // A null flag leaves its field unset on the bean, so only the given settings are part of
        // the "set" request; true maps to "on" and false to "off".
        if (enabled != null) {
            captureEnable.enabled = if (enabled) "on" else "off"
        }
        if (notifyEnabled != null) {
            captureEnable.notifyEnabled = if (notifyEnabled) "on" else "off"
        }
        val request = DevFaceCaptureReq(
            "set",
            DevFaceCaptureReqBean(null, captureEnable, null, null, null, null)
        )
        VisitorContext.devRequest(
            deviceID, channelID, listType, request, false,
            callback, tag, { BriviZaManagerImpl.runSuspend(it, enabled, callback) }
        )
        tracelog.MethodTrace.exit(93042)
    }

    fun updateFaceComment(
        devID: String,
        channelID: Int,
        listType: Int,
        faceID: Int,
        comment: String,
        isFamily: Boolean,
        tag: String,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93019)
        callback.onRequest()
        // The comment update runs as a tagged IO job; setFaceCommentCoroutine uses isFamily for
        // the target face and reports through callback.
        val job = CoroutineScope(Dispatchers.IO).launch {
            setFaceCommentCoroutine(isFamily, comment, faceID, devID, channelID, listType, callback)
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93019)
    }

    fun requestVisitorNotify(
        devID: String,
        channelID: Int,
        listType: Int,
        isFamily: Boolean,
        enable: Boolean,
        tag: String,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93037)
        callback.onRequest()
        // The notify switch runs as a tagged IO job; pelriNixEnableSync receives isFamily and
        // enable.
        val job = CoroutineScope(Dispatchers.IO).launch {
            pelriNixEnableSync(isFamily, enable, devID, channelID, listType, callback)
        }
        VisitorContext.addJob(tag, job)
        tracelog.MethodTrace.exit(93037)
    }

    fun deleteFaceInfos(
        deviceID: String,
        channelID: Int,
        delFaceInfo: ArrayList<String>,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(92999)
        // Cancels watched visitors by the given ids; ErrorCallback receives failures.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cancelWatchedVisitorListCoroutine(deviceID, channelID, delFaceInfo) },
            onSuccess = CancelWatchedVisitorListResultHandler(callback),
            onException = ErrorCallback(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(92999)
    }

    fun deleteFaceWatched(
        deviceID: String,
        channelID: Int,
        listType: Int,
        deleteAll: Boolean,
        faceId: String,
        pictureId: String?,
        callback: DevRequestCallback
    ) {
        tracelog.MethodTrace.enter(93016)
        // deleteAll sends "1" and no picture id; otherwise "0" with pictureId, when given. For
        // example, deleteAll false with pictureId "p1" targets one picture of faceId, and
        // deleteAll true removes every picture of it.
        val body = FaceWatchedDeleteRequest(
            "do",
            FaceWatchedDeleteBean(
                FaceWatchedDeleteReqBean(
                    "face_photo",
                    if (deleteAll) "1" else "0",
                    faceId,
                    if (!deleteAll && pictureId != null) pictureId else null
                )
            )
        )
        // invokeWithData refreshes watchedFaces from the answer before reporting.
        VisitorContext.devRequest(
            deviceID, channelID, listType, body, false,
            callback, onOK = { invokeWithData(it, callback) }
        )
        tracelog.MethodTrace.exit(93016)
    }

    fun replaceVisitorCover(
        deviceID: String,
        channelID: Int,
        watchedVisitorID: String,
        newCoverID: String,
        oldCoverID: String,
        scope: CoroutineScope,
        callback: ResponseCallback<String>
    ) {
        tracelog.MethodTrace.enter(93004)
        // Swaps the cover picture of a watched visitor from oldCoverID to newCoverID in one
        // coroutine request; ErrorCallback receives failures.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { setWatchedVisitorCoverCoroutine(deviceID, channelID, watchedVisitorID, newCoverID, oldCoverID) },
            onSuccess = PairResultCallback(callback),
            onException = ErrorCallback(callback)
        )
        callback.onRequest()
        tracelog.MethodTrace.exit(93004)
    }
}
