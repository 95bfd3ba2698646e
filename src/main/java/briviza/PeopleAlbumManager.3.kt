package briviza

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PeoplePhotoAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.PeopleRecognitionInfoBean
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.util.TPTimeUtils
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PeopleAlbumManager {

    /**
     * Writable only from inside this object.
     */
    var enabled = false
        private set
    private val albumItems: ArrayList<PeopleDetAlbumBean> = arrayListOf()

    private val selectedIds: MutableSet<String> = HashSet()

    private val cachedIds: MutableSet<String> = HashSet()

    /** 查询有记录的日期列表（yyyyMMdd） */
    fun requestDateList(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        callback: (errCode: Int, dateList: HashSet<String>) -> Unit
    ): Job = requestDateListFiltered(scope, deviceID, channelId, streamType, startTime, endTime,
        callback = callback)

    /** 按人物过滤查询日期列表 */
    fun requestAlbumItemDates(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long, albumItemInfo: PeopleDetAlbumBean,
        callback: (errCode: Int, dateList: HashSet<String>) -> Unit
    ): Job = requestDateListFiltered(
        scope, deviceID, channelId, streamType, startTime, endTime,
        subscribeId = if (albumItemInfo.isInterested) albumItemInfo.id else null,
        featureIds = if (!albumItemInfo.isInterested) mutableListOf(albumItemInfo.featureID) else null,
        callback = callback
    )

    /** 时间段查有视频事件列表 */
    fun requestEventList(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        callback: (errCode: Int, summaryList: List<CloudStorageEvent>) -> Unit
    ): Job = requestEventListByPage(scope, deviceID, channelId, streamType,
        PageRange(startTime, endTime), callback)

    /** 按人物查有视频事件列表 */
    fun requestEventListForAlbumItem(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long, albumItemInfo: PeopleDetAlbumBean,
        callback: (errCode: Int, summaryList: List<CloudStorageEvent>) -> Unit
    ): Job = requestEventListByPage(scope, deviceID, channelId, streamType,
        if (albumItemInfo.isInterested) SubscribeRequest(startTime, endTime, subId = albumItemInfo.id)
        else PeopleFeatureItem(startTime, endTime, featrureId = albumItemInfo.featureID),
        callback)

    /** 获取封面下载地址 */
    fun requestDownloadUrl(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        subscribeID: String, callback: (downloadUrl: String?) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        focusPeopleCoverCoroutine(subscribeID, deviceID, channelId, streamType, callback)
    }

    /** 订阅请求，回调结果码 */
    fun requestSubscribeState(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        featureID: String, subscribeID: String,
        callback: (state: Int) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        addFocusRequest(featureID, subscribeID, deviceID, channelId, streamType, callback)
    }

    /** 拉取人名标签列表 */
    fun requestAlbumItems(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (errCode: Int, itemList: List<PeopleDetAlbumBean>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        focusPeopleListCoroutine(deviceID, channelId, streamType, callback)
    }

    /** 读 enable/displayRegions/sensitivity */
    fun requestRecognitionInfo(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (errCode: Int, config: PeopleAlbumDetectionStatus) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        albumStatusCoroutine(deviceID, channelId, streamType, callback)
    }

    /** 读开关状态 */
    fun requestSwitchState(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (isEnable: Boolean) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        hasDetectCoroutine(deviceID, channelId, streamType, callback)
    }

    /** 时间范围内人物列表查询 */
    fun requestAlbumItemsInRange(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        callback: (errCode: Int, itemList: List<PeopleDetAlbumBean>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        headerListOneDayCoroutine(startTime, endTime, deviceID, channelId, streamType, callback)
    }
    /**
     * Filters by subscribeId for subscribed people and by featureIds otherwise; both null means no
     * filter.
     */
    private fun requestDateListFiltered(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        subscribeId: String? = null, featureIds: List<String>? = null,
        callback: (errCode: Int, dateList: HashSet<String>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // Dates are formatted in the device-side GMT time zone as yyyyMMdd, so a startTime near
        // midnight can map to a different day than local time shows.
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        val packet = DevPeopleAlbumReq(
            method = "do",
            detPeopleAlbumInfo = PeoplePhotoAlbumReq(
                peopleAlbumReqInfo = GetDateListReqBean(
                    startDate = format.format(startTime),
                    endDate = format.format(endTime),
                    subscribeId = subscribeId,
                    featureIds = featureIds
                )
            )
        )
        // The device round trip runs on the IO dispatcher; the result is
        // then handed to the main thread.
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceID, channelId, streamType, packet
        )
        // Callbacks always run on Main, so callers may touch UI state directly; every branch calls
        // back exactly once.
        withContext(Dispatchers.Main) {
            if (result.error == 0) {
                val response = TPGson.fromJson(result.data, GetDateListResponseBean::class.java)
                val dateList = response?.dateList
                // A zero error code with an unparsable body or a missing dateList is reported as
                // -1 with an empty set, so callers cannot treat it as success.
                if (response != null && dateList != null) {
                    callback(0, dateList.toHashSet())
                } else {
                    callback(-1, HashSet())
                }
            } else {
                // On a device error the device's own code is passed through, always with an empty
                // set.
                callback(result.error, HashSet())
            }
        }
    }
    /**
     * Runs on the caller's dispatcher; only fetchEventListPage switches to IO.
     */
    private fun requestEventListByPage(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        pageRange: PageRange,
        callback: (errCode: Int, summaryList: List<CloudStorageEvent>) -> Unit
    ): Job = scope.launch {
        pageLoader(pageRange, deviceID, channelId, streamType, callback)
    }

    /**
     * Returns the error code with the event list for one page.
     */
    private suspend fun fetchEventListPage(
        deviceID: String, channelId: Int, streamType: Int, pageRange: PageRange
    ): Pair<Int, List<CloudStorageEvent>> = withContext(Dispatchers.IO) {
        onceEventListRequest(pageRange, deviceID, channelId, streamType)
    }

    /**
     * Looks up the cached album items only; returns null when no item has this id.
     */
    fun findDownloadUrl(subscribeID: String): String? =
        albumItems.firstOrNull { it.id == subscribeID }?.downloadUrl

    private fun parseCloudEvents(bean: GetPeopleVideoListResponseBean): List<CloudStorageEvent> {
        val summaryList = ArrayList<CloudStorageEvent>()
        // The startTime list sets the event count; endTime and backgroundPicPath are read by the
        // same index and must be at least as long.
        val listSize = bean.startTime?.size ?: 0
        for (i in 0 until listSize) {
            // A missing or unparsable time becomes 0L rather than dropping the event.
            val startTime = bean.startTime?.get(i)?.toLongSafe() ?: 0L
            val endTime = bean.endTime?.get(i)?.toLongSafe() ?: 0L
            // Paths arrive URL-encoded and are decoded as UTF-8; a missing path becomes an empty
            // string.
            val picPath = bean.backgroundPicPath?.get(i)
                ?.let { URLDecoder.decode(it, "UTF-8") }.orEmpty()
            summaryList.add(CloudStorageEvent(startTime, endTime, picPath))
        }
        return summaryList
    }

    /**
     * Only the exact string "on" counts as enabled; anything else, including null, is off. A
     * missing or non-numeric sensitivity becomes 0.
     */
    private fun parseRecognitionInfo(bean: PeopleRecognitionInfoBean): PeopleAlbumDetectionStatus =
        PeopleAlbumDetectionStatus(
            bean.enabled == "on",
            bean.sensitivity?.toIntSafe() ?: 0,
            bean.displayRegions == "on"
        )

    /**
     * Returns a snapshot, so later changes to albumItems do not show in the returned list.
     */
    fun copyAlbumItems(): List<PeopleDetAlbumBean> = ArrayList(albumItems)
    /**
     * Returns a snapshot of selectedIds, so callers cannot modify the internal set.
     */
    fun copySubscribedIds(): Set<String> = HashSet(selectedIds)
}
