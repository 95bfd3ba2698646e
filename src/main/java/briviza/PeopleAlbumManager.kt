package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.AddFocusReqBean
import com.jaltatia.filelistplaybackimpl.bean.DevPeopleAlbumReq
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleVideoListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetPeopleVideoListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.PeoplePhotoAlbumReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import com.jaltatia.filelistplaybackimpl.bean.GetDateListReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetDateListResponseBean
import com.jaltatia.filelistplaybackimpl.bean.GetFeatureInfoBySubscribeIDReqBean
import com.jaltatia.filelistplaybackimpl.bean.GetFocusPeopleResponseBean
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import tracelog.MethodTrace
import com.jaltatia.filelistplaybackimpl.bean.PeopleRecognitionInfoBean
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Job

object PeopleAlbumManager {

    /**
     * Fetches one page of album events and returns (errorCode, events). The pair is 0 with the
     * parsed events, the device's error code with an empty list, or -1 with an empty list when the
     * data does not parse. It runs on Dispatchers.IO whatever the caller's dispatcher.
     */
    private suspend fun devReqGetPeopleAlbumEventListOnce(
        devId: String,
        channelId: Int,
        cloudType: Int,
        request: PageRange
    ): Pair<Int, List<CloudStorageEvent>> = withContext(Dispatchers.IO) {

        // The range is held in milliseconds but sent in whole seconds, with the remainder
        // truncated: a rangeStart of 5999 becomes "5".
        val date_bgn = (request.rangeStart / 1000L).toString()
        val date_end = (request.rangeEnd / 1000L).toString()
        val page = request.page.toString()
        val pageSize = request.pageSize.toString()
        val params_getPeopleVideoListReq = GetPeopleVideoListReqBean(
            null, date_bgn, date_end, page, pageSize,
            null, null
        )
        // The request kind decides which slot of the album request carries the parameters
        val getPeopleVideoListReq = if (request is SubscribeRequest) {
            // A subscription filter sets subscribeID on the shared page bean and passes it as the
            // second constructor argument, with the first left null.
            val subscribeID = request.subscribeID
            params_getPeopleVideoListReq.subscribeID = subscribeID
            PeoplePhotoAlbumReq(null, params_getPeopleVideoListReq)
        } else if (request is PeopleFeatureItem) {
            // A feature filter sets featureID and passes the bean as the third argument, with the
            // first two null.
            val featureID = request.featureID
            params_getPeopleVideoListReq.featureID = featureID
            PeoplePhotoAlbumReq(null, null, params_getPeopleVideoListReq)
        } else {
            // Any other PageRange asks for the unfiltered list; subscribeID and featureID stay
            // null as constructed above.
            PeoplePhotoAlbumReq(params_getPeopleVideoListReq)
        }
        val reqReqBean = DevPeopleAlbumReq("do", getPeopleVideoListReq)
        val responseReqJson = TPDeviceInfoStorageContext.sendRequest(devId, channelId, cloudType, reqReqBean)
        // Error 0 only means the device answered. A null parse result is still reported as -1
        // below.
        if (responseReqJson.error == 0) {
            val responseBean = TPGson.fromJson(
                responseReqJson.data, GetPeopleVideoListResponseBean::class.java
            )
            if (responseBean != null) {
                Pair(0, parseCloudEvents(responseBean))
            } else {
                Pair(-1, ArrayList())
            }
        } else {
            Pair(responseReqJson.error, ArrayList())
        }
    }

    /**
     * Fetches every page of the range and reports the merged list once, on the main thread. An
     * error on any page discards the pages already collected and reports only the error code with
     * an empty list. If the scope is cancelled between pages, the loop stops and the callback
     * never runs. Example with pageSize 20: pages of 20, 20 and 7 items move totalCount through 0,
     * 20 and 40, and the loop ends with 47 events. A final empty page also ends it, since 0 is
     * less than 20.
     */
    fun devReqGetPeopleAlbumEventListByPage(
        scope: CoroutineScope,
        request: PageRange,
        devId: String,
        channelId: Int,
        cloudType: Int,
        callback: (errorCode: Int, list: List<CloudStorageEvent>) -> Unit
    ) {
        scope.launch {
            // Keeps requesting pages until one comes back shorter than the page size
            val resultList = ArrayList<CloudStorageEvent>()
            var totalCount = 0
            // ensureActive throws CancellationException on a cancelled scope, so no request is
            // sent after cancellation.
            ensureActive()
            var requestCloud = request.pageRange(totalCount, request.pageSize)
            var errorListRes = devReqGetPeopleAlbumEventListOnce(devId, channelId, cloudType, requestCloud)
            while (true) {
                if (errorListRes.first != 0) {
                    withContext(Dispatchers.Main) {
                        callback(errorListRes.first, ArrayList<CloudStorageEvent>())
                    }
                    break
                } else {
                    resultList.addAll(errorListRes.second)
                    // A page shorter than the size that was requested marks the end of the data.
                    if (errorListRes.second.size < requestCloud.pageSize) {
                        withContext(Dispatchers.Main) {
                            callback(0, resultList)
                        }
                        break
                    } else {
                        // totalCount counts the events received so far and is passed to pageRange
                        // as the position of the next page.
                        totalCount += errorListRes.second.size
                        // This check ends the loop quietly, without a callback. ensureActive below
                        // still throws if cancellation lands between the two checks.
                        if (isActive == false) {
                            break
                        } else {
                            ensureActive()
                            requestCloud = request.pageRange(totalCount, request.pageSize)
                            errorListRes = devReqGetPeopleAlbumEventListOnce(devId, channelId, cloudType, requestCloud)
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one feature ID to the focus list of subscription sourceId, wrapping the single id in a
     * one-element featureID list under addFocus. The callback gets the raw device error code on
     * the main thread, and the reply data is not parsed.
     */
    suspend fun reqAddFocusFeature(
        id: String,
        sourceId: String,
        devId: String,
        channelId: Int,
        cloudType: Int,
        callback: (errorCode: Int) -> Unit
    ) = withContext(Dispatchers.IO) {
        val id_arr = arrayListOf(id)
        val params_addSecondaryFocusReqBean = AddFocusReqBean(
            subscribeID = sourceId,
            featureID = id_arr
        )
        val addSecondaryFocusReq = PeoplePhotoAlbumReq(
            addFocus = params_addSecondaryFocusReqBean
        )
        val reqReqBean = DevPeopleAlbumReq("do", addSecondaryFocusReq)
        val responseReqJson = TPDeviceInfoStorageContext.sendRequest(devId, channelId, cloudType, reqReqBean)
        withContext(Dispatchers.Main) {
            callback(responseReqJson.error)
        }
    }

    /**
     * Turns a cover reply into one decoded path. Only the first entry of path is used, URL-decoded
     * as UTF-8, so "a%2Fb.jpg" becomes "a/b.jpg". A device error, unparsable data, or a null or
     * empty path list yields "". This runs on whatever thread calls it.
     */
    fun focusCoverCallback(
        response: DevResponse,
        callback: (path: String) -> Unit
    ) {
        if (response.error == 0) {
            val responseBean = TPGson.fromJson(
                response.data, GetFeatureInfoBySubscribeIDResponseBean::class.java
            )
            // The let block returns Unit, which is not null, so the ?: fallback runs only when the
            // bean or its path list is null.
            responseBean?.path?.let {
                if (it.isNotEmpty()) {
                    val decodeRes = URLDecoder.decode(it[0], "UTF-8")
                    callback(decodeRes)
                } else {
                    callback("")
                }
            } ?: callback("")
        } else {
            callback("")
        }
    }

    /**
     * Requests the cover of one subscription through getFeatureInfoBySubscribeID. The MethodTrace
     * enter/exit pair brackets the whole round trip, including the main-thread callback.
     */
    suspend fun reqFocusPeopleCover(
        subscribeId: String,
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (String) -> Unit
    ) {
        MethodTrace.enter(91718)
        val req = DevPeopleAlbumReq(
            method = "do",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                getFeatureInfoBySubscribeID = GetFeatureInfoBySubscribeIDReqBean(subscribeId)
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req
        )
        // The callback always runs on the main thread, after the request finishes on the caller's
        // dispatcher; focusCoverCallback receives the raw response, including on error.
        withContext(Dispatchers.Main) {
            focusCoverCallback(response, callback)
        }
        MethodTrace.exit(91718)
    }

    /**
     * Reads the focus_people table with method "get". Each focusPeople entry is a map, and each of
     * its values becomes one PeopleDetAlbumBean built from subscribeID, the URL-decoded name and
     * the URL-decoded path, with nulls turned into "". The merged list goes to the callback but is
     * not stored in albumItems.
     */
    suspend fun reqGetFocusPeopleList(
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (Int, List<PeopleDetAlbumBean>) -> Unit
    ) {
        MethodTrace.enter(91741)
        val req = DevPeopleAlbumReq(
            method = "get",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                table = "focus_people"
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(91732)
            if (response.error == 0) {
                val resp = TPGson.fromJson(response.data, GetFocusPeopleResponseBean::class.java)
                // The let block calls back with 0 and then yields true. So callback(-1) runs only
                // when the bean, peoplePhotAlbum or focusPeople is null, and an empty focusPeople
                // still reports 0 with an empty list.
                if (!(resp?.peoplePhotAlbum?.focusPeople?.let {
                        val list = arrayListOf<PeopleDetAlbumBean>()
                        // 将每组关注人员展开为相册条目
                        for (focus in it) {
                            list.addAll(focus.values.map { focusInfo ->
                                PeopleDetAlbumBean(
                                    focusInfo?.subscribeID ?: "",
                                    focusInfo?.name?.let { name ->
                                        URLDecoder.decode(
                                            name,
                                            "UTF-8"
                                        )
                                    } ?: "",
                                    focusInfo?.path?.let { path ->
                                        URLDecoder.decode(
                                            path,
                                            "UTF-8"
                                        )
                                    } ?: ""
                                )
                            })
                        }
                        callback(0, list)
                        true
                    } ?: false)
                ) {
                    callback(-1, listOf())
                }
            } else {
                callback(response.error, listOf())
            }
            MethodTrace.exit(91732)
        }
        MethodTrace.exit(91741)
    }

    /**
     * Reports true only when the date list request succeeds, parses and returns a non-empty
     * dateList. Any error or missing field gives false, so a device error looks the same as having
     * no records. The request is a default GetDateListReqBean with no filter set here.
     */
    suspend fun reqGetHasDetect(
        devId: String,
        channelId: Int,
        streamId: Int,
        callback: (Boolean) -> Unit
    ) {
        MethodTrace.enter(91758)
        val req = DevPeopleAlbumReq(
            method = "do",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                getDateList = GetDateListReqBean()
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(
            devId, channelId, streamId, req
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(91750)
            if (response.error == 0) {
                val resp = TPGson.fromJson(response.data, GetDateListResponseBean::class.java)
                resp?.dateList?.let {
                    callback(it.isNotEmpty())
                } ?: callback(false)
            } else {
                callback(false)
            }
            MethodTrace.exit(91750)
        }
        MethodTrace.exit(91758)
    }

    /**
     * Applies a fetched album item list. run() replaces the contents of the shared albumItems
     * cache with list, then passes the device error code and the same list to the callback on the
     * calling thread. Because the cache is updated first, the callback already sees the new items
     * through findDownloadUrl and copyAlbumItems.
     */
    class HeaderListOneDayCoroutine(
        private val callback: (Int, List<PeopleDetAlbumBean>) -> Unit,
        private val response: DevResponse,
        private val list: ArrayList<PeopleDetAlbumBean>
    ) {
        fun run() {
            MethodTrace.enter(91766)
            albumItems.apply {
                // Clearing before addAll replaces the cache rather than merging into it; an empty
                // list empties the cache.
                clear()
                addAll(list)
            }
            callback(response.error, list)
            MethodTrace.exit(91766)
        }
    }

    /**
     * Anyone can read this, but only code in the same module can change it.
     */
    var enabled = false
        internal set
    /**
     * Holds the items from the last HeaderListOneDayCoroutine.run. It is read only by
     * findDownloadUrl and copyAlbumItems, and callers get copies, never this list.
     */
    private val albumItems: ArrayList<PeopleDetAlbumBean> = arrayListOf()

    /**
     * Read only through copySubscribedIds, which hands out a copy.
     */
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
        if (albumItemInfo.isInterested) SubscribeRequest(startTime, endTime, subscribeID = albumItemInfo.id)
        else PeopleFeatureItem(startTime, endTime, featureID = albumItemInfo.featureID),
        callback)

    /** 获取封面下载地址 */
    fun requestDownloadUrl(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        subscribeID: String, callback: (downloadUrl: String?) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // The callback runs on the main thread and receives "" rather than null when no cover is
        // found.
        reqFocusPeopleCover(subscribeID, deviceID, channelId, streamType, callback)
    }

    /** 订阅请求，回调结果码 */
    fun requestSubscribeState(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        featureID: String, subscribeID: String,
        callback: (state: Int) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // featureID is passed as the id to add and subscribeID as its subscription. The callback's
        // state is the raw device error code, where 0 is success.
        reqAddFocusFeature(featureID, subscribeID, deviceID, channelId, streamType, callback)
    }

    /** 拉取人名标签列表 */
    fun requestAlbumItems(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (errCode: Int, itemList: List<PeopleDetAlbumBean>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // The returned items are not stored in albumItems, so findDownloadUrl does not see them.
        reqGetFocusPeopleList(deviceID, channelId, streamType, callback)
    }

    /** 读 enable/displayRegions/sensitivity */
    fun requestRecognitionInfo(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (errCode: Int, config: PeopleAlbumDetectionStatus?) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        reqGetPeopleAlbumStatus(deviceID, channelId, streamType, callback)
    }

    /** 读开关状态 */
    fun requestSwitchState(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        callback: (isEnable: Boolean) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // The switch state comes from whether the device reports any dates with records, not from
        // a separate flag.
        reqGetHasDetect(deviceID, channelId, streamType, callback)
    }

    /** 时间范围内人物列表查询 */
    fun requestAlbumItemsInRange(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        callback: (errCode: Int, itemList: List<PeopleDetAlbumBean>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        reqGetHeaderListOneDay(startTime, endTime, deviceID, channelId, streamType, callback)
    }
    /**
     * Both bounds are formatted as yyyyMMdd, so only their day is sent: two millisecond values in
     * the same formatted day give the same string. requestAlbumItemDates sets exactly one of
     * subscribeId or featureIds, and requestDateList sets neither. Returned dates go into a
     * HashSet, so duplicates collapse. A null bean or null dateList reports -1 with an empty set,
     * and a device error reports its own code.
     */
    private fun requestDateListFiltered(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        startTime: Long, endTime: Long,
        subscribeId: String? = null, featureIds: List<String>? = null,
        callback: (errCode: Int, dateList: HashSet<String>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        val packet = DevPeopleAlbumReq(
            method = "do",
            peoplePhotoAlbum = PeoplePhotoAlbumReq(
                getDateList = GetDateListReqBean(
                    startTime = format.format(startTime),
                    endTime = format.format(endTime),
                    subscribeID = subscribeId,
                    featureID = featureIds
                )
            )
        )
        // The device round trip runs on the IO dispatcher; the result is
        // then handed to the main thread.
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceID, channelId, streamType, packet
        )
        withContext(Dispatchers.Main) {
            if (result.error == 0) {
                val response = TPGson.fromJson(result.data, GetDateListResponseBean::class.java)
                val dateList = response?.dateList
                if (response != null && dateList != null) {
                    callback(0, dateList.toHashSet())
                } else {
                    callback(-1, HashSet())
                }
            } else {
                callback(result.error, HashSet())
            }
        }
    }
    /**
     * Runs on the caller's dispatcher; each page's device request switches to IO.
     */
    private fun requestEventListByPage(
        scope: CoroutineScope, deviceID: String, channelId: Int, streamType: Int,
        pageRange: PageRange,
        callback: (errCode: Int, summaryList: List<CloudStorageEvent>) -> Unit
    ): Job = scope.launch {
        // Passing this makes the paging coroutine a child of the Job returned here. Cancelling
        // that Job stops the paging, and the Job completes only after the paging finishes.
        devReqGetPeopleAlbumEventListByPage(this, pageRange, deviceID, channelId, streamType, callback)
    }

    /**
     * Fetches a single page and returns its (errorCode, events) pair directly, with no paging loop
     * and no main-thread callback.
     */
    private suspend fun fetchEventListPage(
        deviceID: String, channelId: Int, streamType: Int, pageRange: PageRange
    ): Pair<Int, List<CloudStorageEvent>> = withContext(Dispatchers.IO) {
        devReqGetPeopleAlbumEventListOnce(deviceID, channelId, streamType, pageRange)
    }

    /**
     * Returns the downloadUrl of the cached item whose id equals subscribeID, or null when no
     * cached item matches. It sees only what the last HeaderListOneDayCoroutine.run stored.
     */
    fun findDownloadUrl(subscribeID: String): String? =
        albumItems.firstOrNull { it.id == subscribeID }?.downloadUrl

    /**
     * Builds one event per index of the parallel startTime, endTime and backgroundPicPath lists,
     * taking the count from startTime, so a null startTime list gives no events. Null entries
     * become 0 times and an empty path, and paths are URL-decoded. Example: startTime
     * ["100","200"] with endTime ["150","260"] gives events (100,150) and (200,260).
     */
    private fun parseCloudEvents(bean: GetPeopleVideoListResponseBean): List<CloudStorageEvent> {
        val summaryList = ArrayList<CloudStorageEvent>()
        val listSize = bean.startTime?.size ?: 0
        for (i in 0 until listSize) {
            val startTime = bean.startTime?.get(i)?.toLongSafe() ?: 0L
            val endTime = bean.endTime?.get(i)?.toLongSafe() ?: 0L
            val picPath = bean.backgroundPicPath?.get(i)
                ?.let { URLDecoder.decode(it, "UTF-8") }.orEmpty()
            summaryList.add(CloudStorageEvent(startTime, endTime, picPath))
        }
        return summaryList
    }

    /**
     * enabled and displayRegions are true only for the exact string "on", so "ON", "off" and null
     * all map to false. sensitivity falls back to 0 when it is missing or its parse yields null.
     * The constructor arguments are positional: enabled, sensitivity, displayRegions.
     */
    internal fun parseRecognitionInfo(bean: PeopleRecognitionInfoBean): PeopleAlbumDetectionStatus =
        PeopleAlbumDetectionStatus(
            bean.enabled == "on",
            bean.sensitivity?.toIntSafe() ?: 0,
            bean.displayRegions == "on"
        )

    /**
     * Both return shallow copies: callers can change the returned collections without touching the
     * cache, but the items inside are shared.
     */
    fun copyAlbumItems(): List<PeopleDetAlbumBean> = ArrayList(albumItems)
    fun copySubscribedIds(): Set<String> = HashSet(selectedIds)
}
