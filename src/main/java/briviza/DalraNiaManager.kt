/*
 * Talks to a cloud collection service and keeps the fetched collection events in memory for list
 * screens. Most requests post a body to a sub-URL on "service.bizCloud" through
 * TPNetworkContext.submitCloudReqWithSubUrl, which yields a pair of result code and response body.
 * Small function-type classes and lambdas then turn that pair, or a thrown error, into a caller
 * callback, with -1 as the failure code. The DalraNiaManager singleton holds the shared state: the
 * flat events list, its date groups, and the tag and usage caches. List pages are appended to
 * events and then regrouped with groupEventsByDate, so the grouped and flat-index lookups agree
 * only after that regrouping. The two multi-request loops run on Dispatchers.IO and report back on
 * Dispatchers.Main.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.AddTagReq
import com.jaltatia.filelistplaybackimpl.bean.AddTagResponse
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListResponse
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListFilter
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListResponse
import com.jaltatia.filelistplaybackimpl.bean.CollectionDataResponse
import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageOfDeviceResponse
import com.jaltatia.filelistplaybackimpl.bean.GetUploadVideoFromDevice
import com.jaltatia.filelistplaybackimpl.bean.TagListBean
import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.UiHelper
import com.jaltatia.filelistplaybackimpl.bean.DeleteTagsReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetExpirationTimestampResponse
import com.jaltatia.filelistplaybackimpl.bean.GetVideoUpdateStatus
import com.jaltatia.filelistplaybackimpl.bean.UploadStatusReq
import org.json.JSONObject
import android.graphics.Point
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaUsageOfDevice
import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageDevice
import com.jaltatia.filelistplaybackimpl.bean.TagCollectionReq
import com.jaltatia.filelistplaybackimpl.bean.TagOrderBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tplibcomm.bean.CollectMsgSnapshotInfo
import com.jaltatia.tplibcomm.bean.CollectMsgUploadParam
import com.jaltatia.tplibcomm.bean.CollectMsgUploadState
import com.jaltatia.tplibcomm.bean.CollectMsgVideoFileInfo
import com.jaltatia.tplibcomm.bean.CollectionExtraContentBean
import com.jaltatia.tplibcomm.bean.UploadVideoBean
import com.jaltatia.util.TPTimeUtils
import androidx.lifecycle.MutableLiveData
import filelist.R
import app.async.RequestExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Request body for adding a tag. Run as a suspend function, it posts the tag name to the v1 addTag
 * endpoint and returns the raw code and body pair for a result handler such as
 * AddTagResultHandler.
 */
class AddTagRequest(private val tagName: String) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "addTag", AddTagReq(tagName), "service.bizCloud"
        )
    }
}

/**
 * Turns any thrown error into code -1, a zero timestamp and the matching error message; the
 * exception itself is not inspected.
 */
class TimestampErrorHandler(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
    }
}

/**
 * Reduces any thrown error to the bare failure code -1.
 */
class ResultCodeErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1)
    }
}

/**
 * Parses the tag id only when the code is 0. A body that fails to parse still reports 0, but with
 * a null id. Any other code is passed through with a null id.
 */
class AddTagResultHandler(private val callback: (Int, Long?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        if (pair.first == 0) {
            val response = UiHelper.fromJson(pair.second, AddTagResponse::class.java)
            callback(0, response?.tagId)
        } else {
            callback(pair.first, null)
        }
    }
}

/**
 * Builds a filtered, paged getCollectionList request on the v2 path. nextTimestamp, index and
 * limit set the page position, and a successful reply handled by CollectionListResultHandler
 * returns a nextTimestamp of the same kind.
 */
class CollectionListRequest(
    private val devId: String,
    private val channelId: Int?,
    private val typeList: ArrayList<Int>,
    private val tagId: Long?,
    private val startTime: Long,
    private val endTime: Long,
    private val nextTimestamp: Long,
    private val index: Int,
    private val limit: Int
) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        // negative channel ids are sent as 0
        val filter = GetCollectionListFilter(devId, channelId?.coerceAtLeast(0), typeList, tagId)
        val req = GetCollectionListReq(startTime, endTime, nextTimestamp, index, limit, null, filter)
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v2/", "getCollectionList", req, "service.bizCloud"
        )
    }
}

/**
 * Defers to DalraNiaManager.reqTagCollectionByPage, so the tagging is split into pages of 20 file
 * ids and the result is the first non-zero page code, or 0.
 */
class TagCollectionRequest(
    private val collectionIdList: ArrayList<Long>,
    private val tagIdList: ArrayList<Long>
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        return DalraNiaManager.reqTagCollectionByPage(collectionIdList, tagIdList)
    }
}

/**
 * Failure counterpart of AddTagResultHandler: code -1 and a null tag id.
 */
class AddTagErrorHandler(private val callback: (Int, Long?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1, null)
    }
}

/**
 * Appends each returned file to the shared DalraNiaManager.events list without replacing it, then
 * regroups the whole list by date before reporting. Success needs both fileList and nextTimestamp
 * in the body. If either is missing, the callback gets -1 with an empty message and events stay
 * untouched. On success the data is the reply's nextTimestamp.
 */
class CollectionListResultHandler(private val callback: ResponseCallback<Long>) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        if (pair.first == 0) {
            val response = TPGson.fromJson(pair.second, GetCollectionListResponse::class.java)
            val fileList = response?.fileList
            val nextTimestamp = response?.nextTimestamp
            if (fileList != null && nextTimestamp != null) {
                for (file in fileList) {
                    DalraNiaManager.events.add(DalraNiaEvent(file))
                }
                DalraNiaManager.groupEventsByDate()
                callback.callback(0, nextTimestamp, "")
            } else {
                callback.callback(-1, 0L, "")
            }
        } else {
            callback.callback(pair.first, 0L, TPNetworkContext.getErrorMessage(pair.first))
        }
    }
}

/**
 * Passes the paged tagging result straight through, since the code from reqTagCollectionByPage is
 * already the first failure or 0.
 */
class TagCollectionResultHandler(private val callback: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(result: Int) {
        callback(result)
    }
}

/**
 * Sends the given ids to deleteCollectionList on the v1 path. It uses the same endpoint and body
 * type as DeleteDalraNiaItemRequest, which sends a single id.
 */
class CancelUpdateSdCardVideoRequest(private val idList: ArrayList<Long>) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "deleteCollectionList", DeleteCollectionListReq(idList), "service.bizCloud"
        )
    }
}

/**
 * Same failure shape as TimestampErrorHandler: code -1 with data 0L.
 */
class CollectionLongErrorHandler(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
    }
}

/**
 * Any thrown error while tagging becomes -1.
 */
class TagCollectionErrorHandler(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(-1)
    }
}

/**
 * On code 0 the data handed on is the reply's failList itself. On any other code the data is null
 * and the message matches that code.
 */
class DeleteCollectionResultHandler(private val callback: ResponseCallback<ArrayList<Long>?>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        if (result.first == 0) {
            val response = TPGson.fromJson(result.second, DeleteCollectionListResponse::class.java)
            val failList = response?.failList
            // a response without a fail list counts as an error
            val errorCode = if (failList != null) 0 else -1
            callback.callback(errorCode, failList, TPNetworkContext.getErrorMessage(errorCode))
        } else {
            callback.callback(result.first, null, TPNetworkContext.getErrorMessage(result.first))
        }
    }
}

/**
 * Wraps the one id in a one-element list, so a single delete uses the same list body as a bulk
 * delete.
 */
class DeleteDalraNiaItemRequest(private val pictureId: Long) : suspend () -> Pair<Int, String> {
    override suspend fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "deleteCollectionList", DeleteCollectionListReq(arrayListOf(pictureId)),
            "service.bizCloud"
        )
    }
}

/**
 * Any thrown error becomes code -1 with null data, matching the non-zero branch of
 * DeleteCollectionResultHandler.
 */
class DeleteFailureHandler(private val callback: ResponseCallback<ArrayList<Long>?>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
    }
}

/** The collection manager's name in its answer handlers. */
typealias DalraNiaManagerImpl = DalraNiaManager

/**
 * Singleton holding the cached collection state and the request methods. Its properties are
 * initialized on first access, which also reads string resources (see the collect-tag labels).
 */
object DalraNiaManager {
    fun setCurrentIndex(expirationChannelId: String?) {
    }

    /**
     * Maps any thrown error to -1. It pairs with ResultCodeCallback, which passes on only the
     * result code.
     */
    private class ErrorCodeCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback(-1)
        }
    }

    /**
     * Forwards only the code and ignores the response body, so callers learn success or failure
     * but receive no data.
     */
    private class ResultCodeCallback(private val callback: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            callback(result.first)
        }
    }

    /**
     * Failure counterpart of CollectionCalendarCallback: code -1 and an empty data string.
     */
    private class CollectionCalendarErrorCallback(
        private val callback: ResponseCallback<String>,
    ) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
        }
    }

    private class CollectionCalendarCallback(
        private val callback: ResponseCallback<String>,
    ) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            // The callback receives an empty string on success; the parsed date list is handed to
            // deviceIds instead of the caller.
            if (result.first == 0) {
                val resp =
                    UiHelper.fromJson(result.second, GetCollectionCalendarResponse::class.java)
                // An unparseable body still reports success with code 0, only the deviceIds update is
                // skipped.
                resp?.run {
                    deviceIds = dateList
                }
                callback.callback(0, "", "")
            } else {
                // A failing code leaves deviceIds unchanged and forwards that code with its error
                // message.
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    private class UploadStatusErrorCallback(private val callback: ResponseCallback<Int?>) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
        }
    }

    /**
     * Example: a body whose uploadStatus is 2 gives code 0 with data 2, while a body without
     * uploadStatus gives -1 with null data.
     */
    private class UploadStatusCallback(private val callback: ResponseCallback<Int?>) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            if (result.first == 0) {
                val resp =
                    TPGson.fromJson(result.second, GetVideoUpdateStatus::class.java)
                val uploadStatus = resp?.uploadStatus
                // A missing upload status is reported as a failure
                val errorCode = uploadStatus?.let { 0 } ?: -1
                callback.callback(errorCode, uploadStatus,
                    TPNetworkContext.getErrorMessage(errorCode))
            } else {
                callback.callback(result.first, null,
                    TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    /**
     * Failure counterpart of ExpirationTimeCallback: code -1 and a zero timestamp.
     */
    private class ExpirationErrorCallback(private val callback: ResponseCallback<Long>) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback.callback(-1, 0L, TPNetworkContext.getErrorMessage(-1))
        }
    }

    /**
     * On code 0 it sets deviceId and currentIndex from the parsed reply's expiration fields, then
     * sends the expiration timestamp. If the body does not parse, run is skipped and no callback
     * is made on this path.
     */
    private class ExpirationTimeCallback(private val callback: ResponseCallback<Long>) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            if (result.first == 0) {
                TPGson.fromJson(result.second, GetExpirationTimestampResponse::class.java)
                    ?.run {
                        deviceId = expirationDeviceId
                        currentIndex = expirationChannelId
                        callback.callback(0, expirationTimestamp, "")
                    }
            } else {
                callback.callback(result.first, 0L, TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }

    /**
     * Posts an empty JSON object, "{}", as the body to the v2 usage endpoint and returns the raw
     * pair for the caller to parse.
     */
    suspend fun reqDalraNiaUsage(): Pair<Int, String> {
        val json = JSONObject().toString()
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v2/",
            "getDalraNiaUsage",
            json,
            "service.bizCloud"
        )
    }

    /**
     * Sends an empty string as the body, unlike reqDalraNiaUsage, which sends "{}". The raw pair
     * is returned unparsed.
     */
    suspend fun reqGetTagList(): Pair<Int, String> {
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/",
            "getTagList",
            "",
            "service.bizCloud"
        )
    }

    /**
     * Normalizes the inputs before sending. A negative channelId becomes 0 while null stays null.
     * Null entries are dropped from monthList, so [3, null, 4] sends [3, 4]. Null start, end and
     * time-zone strings are sent as empty strings.
     */
    suspend fun reqDalraNiaCollectionCalendar(
        ownerDeviceId: String?,
        channelId: Int?,
        monthList: ArrayList<Int?>?,
        startTime: String?,
        endTime: String?,
        tz: String?
    ): Pair<Int, String> {
        val getCollectionCalendarReq: GetCollectionCalendarReq =
            GetCollectionCalendarReq(ownerDeviceId, if (channelId == null) null else channelId.coerceAtLeast(0),
                monthList?.filterNotNullTo(ArrayList()), startTime.orEmpty(), endTime.orEmpty(), tz.orEmpty())
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/collection/v1/",
            "getCollectionCalendar",
            getCollectionCalendarReq,
            "service.bizCloud")
    }

    /**
     * targetId is wrapped in an UploadStatusReq and posted to the dalrania path, not collection.
     */
    suspend fun reqGetSDCardVideoUploadStatus(targetId: Long): Pair<Int, String> {
        val getCollectionCalendarReq: UploadStatusReq =
            UploadStatusReq(targetId)
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/dalrania/v1/",
            "getSDCardVideoUploadStatus",
            getCollectionCalendarReq,
            "service.bizCloud")
    }

    /**
     * Same "{}" body as reqDalraNiaUsage, but on the space path. The raw pair is returned
     * unparsed.
     */
    suspend fun reqDalraNiaExpirationTime(): Pair<Int, String> {
        val json = JSONObject().toString()
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/space/v1/",
            "getExpirationTimestamp",
            json,
            "service.bizCloud")
    }

    /**
     * The id list may be null or hold null entries; the request carries its non-null ids.
     */
    suspend fun reqDeleteTags(idList: ArrayList<Long?>?): Pair<Int, String> {
        // Example: [5, null, 7] sends [5, 7], and a null list sends an empty list.
        val getCollectionCalendarReq: DeleteTagsReq =
            DeleteTagsReq(idList.orEmpty().filterNotNullTo(ArrayList()))
        return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/collection/v1/",
            "deleteTags",
            getCollectionCalendarReq,
            "service.bizCloud")
    }

    // file ids that isValidFileId rejects
    var unsetFileId: Long = -1L

    /**
     * Second sentinel checked by isValidFileId. Both sentinels default to -1, so with the defaults
     * only -1 is rejected.
     */
    var unsetTimestamp: Long = -1L

    // paging
    var currentIndex: Int = 0
    var pageSize: Int = 10

    // event containers
    val events = ArrayList<DalraNiaEvent>()
    // events split into groups by collection date
    private val groupedEvents = ArrayList<ArrayList<DalraNiaEvent>>()
    var selectedEvent: DalraNiaEvent? = null

    // tag information list
    var tagInfos = ArrayList<DalraNiaTagInfo>()

    // quota
    var usageOfDevices = ArrayList<DalraNiaUsageOfDevice>()
    /**
     * Replaced as a whole by CollectionCalendarCallback with the calendar reply's dateList.
     */
    var deviceIds = ArrayList<String>()

    var deviceId: String? = null

    /**
     * Cleared together with events and groupedEvents by clearCachedEvents.
     */
    val pendingNames = ArrayList<String>()

    // UI state
    val loadingState = MutableLiveData(false)
    val selectedPositions = MutableLiveData(intArrayOf(0, 0))

    // collect-tag labels
    val manualCollectTag = BaseApplication.BASEINSTANCE.getString(R.string.cloud_space_tag_manual_collect)
    /**
     * Both labels are read from application resources when the object is first touched, so
     * BaseApplication.BASEINSTANCE must already be set before any member of DalraNiaManager is
     * used.
     */
    val autoCollectTag = BaseApplication.BASEINSTANCE.getString(R.string.cloud_space_tag_auto_collect)

    /**
     * Hands out the live list, not a copy. Callers see later regroupings and should not hold group
     * or child indices across them.
     */
    fun getGroupedEventsStatic(): ArrayList<ArrayList<DalraNiaEvent>> = groupedEvents

    /**
     * Returns the cached usageOfDevices list itself rather than a copy.
     */
    fun getDalraNiaUsageList(): ArrayList<DalraNiaUsageOfDevice> = usageOfDevices

    /**
     * Example: with both sentinels at -1, isValidFileId(-1) is false and isValidFileId(0) is true.
     */
    fun isValidFileId(fileId: Long): Boolean = fileId != unsetFileId && fileId != unsetTimestamp

    /**
     * Clears events, groups and pending names together so the flat and grouped views stay in step.
     * The tag and usage caches are kept.
     */
    fun clearCachedEvents() {
        events.clear()
        groupedEvents.clear()
        pendingNames.clear()
    }

    /**
     * Builds the body from a map rather than AddTagReq. On success the code is passed through, and
     * the tag id falls back to -1 when the body does not parse, so callers never receive null.
     */
    fun reqAddTag(scope: CoroutineScope, tagName: String, callback: (Int, Long) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "addTag", mapOf("tagName" to tagName), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback(result.first, TPGson.fromJson(result.second, AddTagResponse::class.java)?.tagId ?: -1L) },
            onException = { callback(-1, -1L) }
        )
    }

    /**
     * Asks for the tags of one file by wrapping fileId in a one-element list. The body is read as
     * a JSON array of longs, and an unparseable body yields an empty list. onRequest is called
     * after the request has been handed to the executor.
     */
    fun reqTagsOfFile(scope: CoroutineScope, fileId: Long, callback: ResponseCallback<ArrayList<Long>>) {
        val fileIdList = arrayListOf(fileId)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getTagsOfFile", mapOf("fileIdList" to fileIdList), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, ArrayList(TPGson.fromJson<List<Long>>(result.second, object : TypeToken<List<Long>>() {}.type).orEmpty()), "") },
            onException = { callback.callback(-1, ArrayList(), "") }
        )
        callback.onRequest()
    }

    /**
     * onRequest fires before the request starts. The count falls back to 0 when the body has no
     * parsable count.
     */
    fun reqCollectionCount(
        scope: CoroutineScope, startTime: Long, endTime: Long,
        attributeList: ArrayList<String>, callback: ResponseCallback<Int>
    ) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionCount",
                    mapOf("startTime" to startTime, "endTime" to endTime, "attributeList" to attributeList),
                    "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, TPGson.fromJson(result.second, CollectionDataResponse::class.java)?.count ?: 0, "") },
            onException = { callback.callback(-1, 0, "") }
        )
    }

    /**
     * The response body reaches the caller as a raw string, unparsed. Null arguments such as a
     * missing deviceId are still put into the body map.
     */
    fun reqCollectedDates(
        scope: CoroutineScope, deviceId: String?, channelId: Int?, typeList: ArrayList<Int>?,
        startDate: String, endDate: String, timeZone: String, callback: ResponseCallback<String>
    ) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionDates",
                    mapOf(
                        "deviceId" to deviceId, "channelId" to channelId, "typeList" to typeList,
                        "startDate" to startDate, "endDate" to endDate, "timeZone" to timeZone
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, result.second?.toString().orEmpty(), "") },
            onException = { callback.callback(-1, "", "") }
        )
    }

    /**
     * Reads the whole body as a decimal long. A body that is not a plain number, such as a JSON
     * object, gives 0.
     */
    fun reqTotalSize(scope: CoroutineScope, callback: ResponseCallback<Long>) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionTotalSize", null, "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, result.second.toLongOrNull() ?: 0L, "") },
            onException = { callback.callback(-1, 0L, "") }
        )
        callback.onRequest()
    }

    /**
     * Overload of the suspend reqDalraNiaUsage. This one uses the v1 path with a null body and
     * parses the answer into DalraNiaUsage, falling back to an all-null instance on a parse
     * failure or thrown error.
     */
    fun reqDalraNiaUsage(scope: CoroutineScope, callback: ResponseCallback<DalraNiaUsage>) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getDalraNiaUsage", null, "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, TPGson.fromJson(result.second, DalraNiaUsage::class.java) ?: DalraNiaUsage(null, null, null), "") },
            onException = { callback.callback(-1, DalraNiaUsage(null, null, null), "") }
        )
        callback.onRequest()
    }

    /**
     * onRequest fires before the request starts. Success handling goes to a handler object instead
     * of an inline lambda, and any thrown error gives -1 with an empty string.
     */
    fun reqDalraNiaUsageOfDevices(
        scope: CoroutineScope, deviceList: ArrayList<GetDalraNiaUsageDevice>?, callback: ResponseCallback<String>
    ) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getDalraNiaUsageOfDevice", mapOf("deviceList" to deviceList), "service.bizCloud"
                )
            },
            // The devices' usage is cached newest collection first (UsageOfDeviceResponseHandler).
            onSuccess = UsageOfDeviceResponseHandler(callback),
            onException = { callback.callback(-1, "", "") }
        )
    }

    /**
     * Every argument goes into the body map, nullable ones included. A body that does not parse,
     * or any thrown error, gives a CollectMsgResult with all seven fields null.
     */
    fun reqCollectMsg(
        scope: CoroutineScope, deviceId: String, channelId: Int, startTime: Long, endTime: Long,
        collectType: Int, videoFileInfo: CollectMsgVideoFileInfo?, snapshotInfo: CollectMsgSnapshotInfo?,
        extraContent: CollectionExtraContentBean?, callback: ResponseCallback<CollectMsgResult>
    ) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "collectMsg",
                    mapOf(
                        "channelId" to channelId, "deviceId" to deviceId, "startTime" to startTime,
                        "endTime" to endTime, "collectType" to collectType, "videoFileInfo" to videoFileInfo,
                        "snapshotInfo" to snapshotInfo, "extraContent" to extraContent
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, TPGson.fromJson(result.second, CollectMsgResult::class.java) ?: CollectMsgResult(null, null, null, null, null, null, null), "") },
            onException = { callback.callback(-1, CollectMsgResult(null, null, null, null, null, null, null), "") }
        )
    }

    /**
     * Unfiltered page request. isRefresh decides in addCollectionPage whether the cached events
     * are cleared before this page is added.
     */
    fun reqCollectedEvents(
        startTime: Long, endTime: Long, lastFileId: Long, startIndex: Int, count: Int,
        isRefresh: Boolean, scope: CoroutineScope, callback: ResponseCallback<Long>
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionList",
                    mapOf(
                        "startTime" to startTime, "endTime" to endTime, "lastFileId" to lastFileId,
                        "startIndex" to startIndex, "count" to count
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { result -> addCollectionPage(result, isRefresh, callback) },
            onException = { callback.callback(-1, 0L, "") }
        )
        callback.onRequest()
    }

    /**
     * Same paging as reqCollectedEvents, with device, channel, type and tag filters added. Unlike
     * CollectionListRequest, a negative channelId is sent unchanged here.
     */
    fun reqCollectedEventsByFilter(
        startTime: Long, endTime: Long, lastFileId: Long, startIndex: Int, count: Int,
        isRefresh: Boolean, deviceId: String?, channelId: Int?, typeList: ArrayList<Int>?, tagId: Long?,
        scope: CoroutineScope, callback: ResponseCallback<Long>
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionList",
                    mapOf(
                        "deviceId" to deviceId, "channelId" to channelId, "typeList" to typeList, "tagId" to tagId,
                        "startTime" to startTime, "endTime" to endTime, "lastFileId" to lastFileId,
                        "startIndex" to startIndex, "count" to count
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { result -> addCollectionPage(result, isRefresh, callback) },
            onException = { callback.callback(-1, 0L, "") }
        )
        callback.onRequest()
    }

    /**
     * Runs for any result code, so the body is parsed even when the code is non-zero. The data
     * reported is the total cached event count, not a timestamp. With 10 events cached, 10 new
     * ones and isRefresh false, the callback gets 20; with isRefresh true it gets 10.
     */
    private fun addCollectionPage(result: Pair<Int, String>, isRefresh: Boolean, callback: ResponseCallback<Long>) {
        if (isRefresh) {
            events.clear()
        }
        TPGson.fromJson(result.second, GetCollectionListResponse::class.java)?.fileList?.let { files -> files.forEach { events.add(DalraNiaEvent(it)) } }
        // Regrouping after every page keeps groupedEvents matching events for the flat-index
        // helpers.
        groupEventsByDate()
        callback.callback(result.first, events.size.toLong(), "")
    }

    /**
     * Only the code reaches the caller. The data is the requested fileId echoed back, on success
     * and on error alike.
     */
    fun reqCollectedEvent(scope: CoroutineScope, fileId: Long, callback: ResponseCallback<Long>) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollection", mapOf("fileId" to fileId), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, fileId, "") },
            onException = { callback.callback(-1, fileId, "") }
        )
    }

    /**
     * Each Point is read as x = group index and y = child index into groupedEvents, so the groups
     * must be current at the time of the call. The ids are resolved on the caller's thread before
     * the IO coroutine starts.
     */
    fun reqDeleteEvents(deleteList: ArrayList<Point>, scope: CoroutineScope, callback: ResponseCallback<ArrayList<Int>>) {
        var errorCode = 0
        val total = deleteList.size
        val fileIds = ArrayList<Long>()
        for (i in 0 until total) {
            fileIds.add(groupedEvents[deleteList[i].x][deleteList[i].y].getFileId())
        }
        val failedGroups = ArrayList<Int>()
        var deletedCount = 0
        // Batches go out one after another, and a failing batch does not stop the loop. Example:
        // 250 points send batches of 100, 100 and 50. If only the second fails, failedGroups gets
        // the x of points 100 to 199, repeats included, and errorCode becomes that batch's code.
        scope.launch(Dispatchers.IO) {
            // delete in batches of at most 100 file ids
            while (deletedCount < total) {
                val batch = sliceBatch(fileIds, deletedCount)
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "deleteCollection", mapOf("fileIdList" to batch), "service.bizCloud"
                )
                if (result.first != 0) {
                    // A later failing batch overwrites this value, so the reported code is the
                    // last failure's.
                    errorCode = result.first
                    for (i in deletedCount until deletedCount + batch.size) {
                        failedGroups.add(deleteList[i].x)
                    }
                }
                deletedCount += batch.size
            }
            // The callback runs on the main thread. onRequest below is called right after launch,
            // without waiting for the deletes.
            withContext(Dispatchers.Main) {
                callback.callback(errorCode, failedGroups, "")
            }
        }
        callback.onRequest()
    }

    /**
     * Uses the deleteTag endpoint with a tagList key. The suspend reqDeleteTags instead sends a
     * DeleteTagsReq to deleteTags.
     */
    fun reqDeleteTags(scope: CoroutineScope, tagList: ArrayList<Long>, callback: (Int) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "deleteTag", mapOf("tagList" to tagList), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback(result.first) },
            onException = { callback(-1) }
        )
    }

    /**
     * Returns the executor's Job so the caller can cancel the request. The result code is sent
     * both as the code and as the data.
     */
    fun reqRemoveCollection(scope: CoroutineScope, fileId: Long, callback: ResponseCallback<Int>): Job {
        val job = RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "cancelCollection", mapOf("fileId" to fileId), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, result.first, "") },
            onException = { callback.callback(-1, -1, "") }
        )
        callback.onRequest()
        return job
    }

    /**
     * Success and error handling live in handler classes that take the same (code, tag list)
     * callback.
     */
    fun reqTagList(scope: CoroutineScope, callback: (Int, ArrayList<DalraNiaTagInfo>) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getTagList", null, "service.bizCloud"
                )
            },
            // The answer's tags are cached, with the collect tags' ids and the tag limit (TagListResponseHandler).
            onSuccess = TagListResponseHandler(callback),
            onException = TagListErrorHandler(callback)
        )
    }

    /**
     * On a parse failure or thrown error, the caller gets a CollectMsgUploadState whose first
     * field is -1 and whose other fields are null.
     */
    fun reqUploadCollectMsg(
        scope: CoroutineScope, fileId: Long, deviceId: String, channelId: Int,
        uploadParam: CollectMsgUploadParam, collectType: Int, callback: ResponseCallback<CollectMsgUploadState>
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "uploadCollectMsg",
                    mapOf(
                        "channelId" to channelId, "uploadParam" to uploadParam, "fileId" to fileId,
                        "deviceId" to deviceId, "collectType" to collectType
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { result ->
                callback.callback(result.first, TPGson.fromJson(result.second, CollectMsgUploadState::class.java) ?: CollectMsgUploadState(-1, null, null, null), "")
            },
            onException = { callback.callback(-1, CollectMsgUploadState(-1, null, null, null), "") }
        )
    }

    /**
     * Collects every page of the last seven days for one device channel, following lastFileId from
     * each page's last event. lastFileId starts at -1 and falls back to -1 on an empty page.
     */
    fun reqRecentCollectedEvents(
        scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<ArrayList<DalraNiaEvent>>
    ) {
        callback.onRequest()
        // The end time is the calendar's current instant. The calendar is then moved back, so
        // startTime is read after the shift.
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endTime = calendar.timeInMillis
        // look back over the last seven days
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        val startTime = calendar.timeInMillis
        var errorCode = 0
        var lastFileId = -1L
        val eventList = ArrayList<DalraNiaEvent>()
        scope.launch(Dispatchers.IO) {
            // The loop stops at the first non-zero code or the first empty page. Example: pages of
            // 20, 20 and 0 events give 40 events and code 0. A failing third page gives the events
            // gathered so far, plus anything parsed from that page, with its code.
            do {
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "getCollectionList",
                    mapOf(
                        "deviceId" to deviceId, "channelId" to channelId, "startTime" to startTime,
                        "endTime" to endTime, "lastFileId" to lastFileId
                    ),
                    "service.bizCloud"
                )
                errorCode = result.first
                val page = TPGson.fromJson(result.second, GetCollectionListResponse::class.java)?.fileList.orEmpty().map { DalraNiaEvent(it) }
                eventList.addAll(page)
                lastFileId = page.lastOrNull()?.getFileId() ?: -1L
            } while (errorCode == 0 && page.isNotEmpty())
            withContext(Dispatchers.Main) {
                callback.callback(errorCode, eventList, "")
            }
        }
    }

    /**
     * Sends the new name with the tag id to modifyTag; only the code comes back.
     */
    fun reqRenameTag(scope: CoroutineScope, tagName: String, tagId: Long, callback: (Int) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "modifyTag", mapOf("tagName" to tagName, "tagId" to tagId), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback(result.first) },
            onException = { callback(-1) }
        )
    }

    /**
     * Sends the whole ordering list in one sortTag call; only the code comes back.
     */
    fun reqUpdateTagOrder(scope: CoroutineScope, tagOrderList: ArrayList<TagOrderBean>, callback: (Int) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "sortTag", mapOf("tagOrderList" to tagOrderList), "service.bizCloud"
                )
            },
            onSuccess = { result -> callback(result.first) },
            onException = { callback(-1) }
        )
    }

    /**
     * Runs the paged tagging inside the executor, so a thrown error in any page turns the whole
     * call into -1.
     */
    fun reqTagCollection(
        scope: CoroutineScope, fileIdList: ArrayList<Long>, tagIdList: ArrayList<Long>, callback: (Int) -> Unit
    ) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { reqTagCollectionByPage(fileIdList, tagIdList) },
            onSuccess = { result -> callback(result) },
            onException = { callback(-1) }
        )
    }

    /** Tags the files in pages of at most 20 file ids, stopping at the first failing page. */
    suspend fun reqTagCollectionByPage(
        fileIdList: ArrayList<Long>, tagIdList: ArrayList<Long>
    ): Int {
        // Example: 45 ids send pages of 20, 20 and 5, each with the full tagIdList. If the second
        // page fails, its code is returned and the last 5 are never sent. Exactly 20 ids go out as
        // one page.
        val pageFileIds = ArrayList<Long>()
        val remainingFileIds = ArrayList<Long>()
        if (fileIdList.size > 20) {
            pageFileIds.addAll(fileIdList.slice(0 until 20))
            remainingFileIds.addAll(fileIdList.slice(20 until fileIdList.size))
        } else {
            pageFileIds.addAll(fileIdList)
        }
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/collection/v1/", "tagCollection",
            TagCollectionReq(pageFileIds, tagIdList), "service.bizCloud"
        )
        if (result.first != 0) {
            return result.first
        }
        // Reaching here means result.first is 0, so the final page returns 0.
        return if (remainingFileIds.isEmpty()) {
            result.first
        } else {
            reqTagCollectionByPage(remainingFileIds, tagIdList)
        }
    }

    /**
     * The data pair is (file id from the reply or -1, result code). A thrown error gives (-1, -1)
     * with code -1.
     */
    fun reqUploadVideo(scope: CoroutineScope, uploadVideoBean: UploadVideoBean, callback: ResponseCallback<Pair<Long, Int>>) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/collection/v1/", "uploadVideo", uploadVideoBean, "service.bizCloud"
                )
            },
            onSuccess = { result -> callback.callback(result.first, Pair(TPGson.fromJson(result.second, GetUploadVideoFromDevice::class.java)?.fileId ?: -1L, result.first), "") },
            onException = { callback.callback(-1, Pair(-1L, -1), "") }
        )
        callback.onRequest()
    }

    /**
     * Same effect as clearCachedEvents.
     */
    fun reset() {
        clearCachedEvents()
    }

    /**
     * Groups runs of consecutive events with equal fileCollectedTimeStampToDate values, so events
     * must already be ordered by that date for each date to form a single group. Example: dates A,
     * A, B, A give the groups [A, A], [B], [A].
     */
    fun groupEventsByDate() {
        // The groups are cleared first, so with no events groupedEvents ends up empty.
        groupedEvents.clear()
        if (events.isEmpty()) return
        var fileIndex = 0
        var dateToGroup = events[fileIndex].fileCollectedTimeStampToDate()
        val group = ArrayList<DalraNiaEvent>()
        while (fileIndex < events.size) {
            val file = events[fileIndex]
            val yearMonth = file.fileCollectedTimeStampToDate()
            if (yearMonth != dateToGroup) {
                dateToGroup = yearMonth
                // Adds a copy because the working group list is reused and cleared. Adding group
                // itself would leave every entry pointing at one list.
                groupedEvents.add(ArrayList(group))
                group.clear()
            }
            group.add(file)
            fileIndex++
        }
        // The last run is never closed inside the loop, so it is added here.
        groupedEvents.add(ArrayList(group))
    }

    /**
     * Sums the group sizes, which matches events.size once groupEventsByDate has run.
     */
    fun getTotalEventCount(): Int {
        var total = 0
        groupedEvents.forEach { group -> total += group.size }
        return total
    }

    /**
     * Number of date groups, which is 0 until groupEventsByDate has run on a non-empty list.
     */
    fun getGroupCount(): Int = groupedEvents.size

    /**
     * Adds the sizes of all groups before groupPosition, then adds childPosition. Missing groups
     * count as 0, and childPosition is not checked. Example: with group sizes 3 and 2, (1, 1)
     * gives 4.
     */
    fun getFlatIndex(groupPosition: Int, childPosition: Int): Int {
        var index = 0
        for (groupIndex in 0 until groupPosition) {
            index += groupedEvents.getOrNull(groupIndex)?.size ?: 0
        }
        return index + childPosition
    }

    /**
     * Inverse of getFlatIndex, returning [group, child]. Example: with sizes 3 and 2, flatIndex 4
     * gives [1, 1]. An index outside events gives [0, 0]. If the groups hold fewer items than
     * events, the loop ends on the last group index with child 0.
     */
    fun locateEventPosition(flatIndex: Int): IntArray {
        val result = intArrayOf(0, 0)
        if (flatIndex in events.indices) {
            var groupPosition = 0
            var start = 0
            for (group in groupedEvents) {
                result[0] = groupPosition++
                if (flatIndex - start < group.size) {
                    result[1] = flatIndex - start
                    return result
                }
                start += group.size
            }
        }
        return result
    }

    /**
     * Returns 0 for an index outside the groups.
     */
    fun getGroupSize(groupIndex: Int): Int =
        groupedEvents.getOrNull(groupIndex)?.size ?: 0

    /**
     * Never returns null: an index out of range yields a new, empty DalraNiaEvent, so a miss
     * cannot be told from a real event by nullness.
     */
    fun getEventAt(flatIndex: Int): DalraNiaEvent =
        events.getOrNull(flatIndex) ?: DalraNiaEvent()

    /**
     * Grouped counterpart of getEventAt; a missing group or child yields a new, empty
     * DalraNiaEvent.
     */
    fun getGroupedEventAt(groupIndex: Int, childIndex: Int): DalraNiaEvent =
        groupedEvents.getOrNull(groupIndex)?.getOrNull(childIndex) ?: DalraNiaEvent()

    /**
     * Returns an empty string when flatIndex is outside events.
     */
    fun getImagePath(flatIndex: Int): String =
        if (flatIndex in events.indices) events[flatIndex].coverImgpath else ""

    /**
     * Grouped counterpart of getImagePath; a missing group or child gives an empty string.
     */
    fun getImagePathAt(groupIndex: Int, childIndex: Int): String =
        groupedEvents.getOrNull(groupIndex)?.getOrNull(childIndex)?.coverImgpath.orEmpty()

    /** Returns up to 100 ids of [source] starting at [offset]. */
    internal fun sliceBatch(source: ArrayList<Long>, offset: Int): ArrayList<Long> {
        val batch = ArrayList<Long>()
        // The end is capped at the list size. Example: 250 ids with offset 200 give ids 200 to
        // 249, and an offset at or past the size gives an empty batch.
        val end = if (offset + 100 >= source.size) source.size else offset + 100
        for (i in offset until end) batch.add(source[i])
        return batch
    }

    /** Counts download items whose state is not 0. */
    fun countActiveDownloads(): Int =
        TPDownloadManager.getCloudItemsList().count { it.downloadState != 0 }
}
