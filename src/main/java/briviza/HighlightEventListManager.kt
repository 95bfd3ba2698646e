/*
 * Keeps highlight event list state (pet highlights, time miniature, study miniature) for each
 * channel and sub id pair, and serves it through the CloudEventListService interface.
 * setCurrentKey or onDeviceChanged choose which entry of the two-level deviceInfoMap the private
 * getters and setters touch, so they must run before the other calls for a device. For a supported
 * type, requestHighlightList sends thirteen month-range cloud requests and merges the answers by
 * month into reqHighlightListMap. Once all of them have answered with code 0, it stores the
 * flattened list in the entry's HighlightEventCache and reports through the callback. The lookup
 * methods then read the cached list or groups for the current highlight type to find events by
 * timestamp or index, while many other interface members use the interface defaults or do nothing.
 */
package briviza

import android.util.SparseArray
import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.DeviceHighlightEventListInfo
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.filelistplaybackimpl.bean.GetStudyMiniatureResponse
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureResponse
import com.jaltatia.filelistplaybackimpl.bean.HighlightEventCache
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.toCloudEventListItemBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import app.res.common.PlaybackCallback
import app.eventlist.CloudEventListCallback
import eventlist.CloudEventListService
import app.eventlist.CloudEventListener
import app.ui.highlight.EventListMode
import java.util.Calendar
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.perfstats.TimedEvent
import tracelog.MethodTrace
import app.devicehelper.AppUtils.getOrPut as getOrPutSparse

object HighlightEventListManager : CloudEventListService {

    private val TAG: String = HighlightEventListManager::class.java.simpleName
    /**
     * Guards the structure of deviceInfoMap: getDeviceInfo, the response handlers and
     * onChannelRemoved all hold it while reading or changing the map.
     */
    private val lock: Any = Any()

    /**
     * Together with cachedSubId, selects the deviceInfoMap entry that every private getter and
     * setter reads; both start at 0, so calls before setCurrentKey act on the entry for the pair
     * (0, 0).
     */
    private var cachedChannelId: Int = 0
    private var cachedSubId: Int = 0
    /**
     * Resolved through ARouter once, when the object is first initialized; buildPlayUrl is its
     * only user in this object.
     */
    private val shareService: ShareService = ARouter.getInstance()
        .build("/Share/ShareService")
        .navigation() as ShareService
    /**
     * The outer key is the channel id and the inner key is the sub id; each leaf holds all list,
     * request and download state for one pair and is created on demand.
     */
    private var deviceInfoMap = SparseArray<SparseArray<DeviceHighlightEventListInfo>>()
    private var pendingJob: TimedEvent? = null

    /**
     * Looks up the leaf for the current key pair and creates any missing level, so callers always
     * get an entry and never null.
     */
    private fun getDeviceInfo(): DeviceHighlightEventListInfo {
        MethodTrace.enter(91482)
        synchronized(lock) {
            val channelMap = deviceInfoMap.getOrPutSparse(cachedChannelId) { SparseArray() }
            // MethodTrace.exit runs before the value is returned, and every early return in this
            // object likewise calls exit first, which keeps enter and exit paired.
            return channelMap.getOrPutSparse(cachedSubId) { DeviceHighlightEventListInfo() }.also {
                MethodTrace.exit(91482)
            }
        }
    }

    /**
     * The accessors from here to buildPlayUrl each read or write one field of getDeviceInfo(), so
     * they follow whichever key pair setCurrentKey set last.
     */
    private fun getAutoPlayHighlightType2(): Int {
        MethodTrace.enter(91511)
        val autoPlayHighlightType = this.getDeviceInfo().autoPlayHighlightType
        MethodTrace.exit(91511)
        return autoPlayHighlightType
    }

    private fun getCurrentDate3(): Long {
        MethodTrace.enter(91493)
        val currentDate = this.getDeviceInfo().currentDate
        MethodTrace.exit(91493)
        return currentDate
    }

    private fun getCurrentPlayingHighlightEvent2(): EventListItemBean? {
        MethodTrace.enter(91496)
        val currentPlayingHighlightEvent = this.getDeviceInfo().currentPlayingHighlightEvent
        MethodTrace.exit(91496)
        return currentPlayingHighlightEvent
    }

    private fun getDeviceBean2(): DeviceForDetail? {
        MethodTrace.enter(91484)
        val deviceBean = this.getDeviceInfo().deviceBean
        MethodTrace.exit(91484)
        return deviceBean
    }

    private fun getDeviceId4(): String {
        MethodTrace.enter(91486)
        val deviceId = this.getDeviceInfo().deviceId
        MethodTrace.exit(91486)
        return deviceId
    }

    private fun getDownloadNum3(): Int {
        MethodTrace.enter(91530)
        val downloadNum = this.getDeviceInfo().downloadNum
        MethodTrace.exit(91530)
        return downloadNum
    }

    private fun getHighlightType2(): Int {
        MethodTrace.enter(91509)
        val highlightType = this.getDeviceInfo().highlightType
        MethodTrace.exit(91509)
        return highlightType
    }

    private fun getIsDownLoading3(): Boolean {
        MethodTrace.enter(91527)
        val isDownLoading = this.getDeviceInfo().isDownLoading
        MethodTrace.exit(91527)
        return isDownLoading
    }

    private fun getIsDownloadAllSuccess3(): Boolean {
        MethodTrace.enter(91535)
        val isDownloadAllSuccess = this.getDeviceInfo().isDownloadAllSuccess
        MethodTrace.exit(91535)
        return isDownloadAllSuccess
    }

    private fun getIsDownloadStatusBarVisible3(): Boolean {
        MethodTrace.enter(91533)
        val isDownloadStatusBarVisible = this.getDeviceInfo().isDownloadStatusBarVisible
        MethodTrace.exit(91533)
        return isDownloadStatusBarVisible
    }

    private fun getIsNeedRefreshData(): Boolean {
        MethodTrace.enter(91507)
        val isNeedRefreshData = this.getDeviceInfo().needRefreshData
        MethodTrace.exit(91507)
        return isNeedRefreshData
    }

    /**
     * Holds the Jobs of the current request round, keyed by month for the main request and by
     * month plus 12 for the other one; see requestHighlightListOfMonth.
     */
    private fun getReqHighlightListJobs2(): SparseArray<Job> {
        MethodTrace.enter(91513)
        val reqHighlightListJobs = this.getDeviceInfo().reqHighlightListJobs
        MethodTrace.exit(91513)
        return reqHighlightListJobs
    }

    /**
     * Keyed by month plus 1, so January is 1 and December is 12; both requests for the current
     * month append to the same key.
     */
    private fun getReqHighlightListMap2(): SparseArray<ArrayList<CloudStorageEvent>> {
        MethodTrace.enter(91515)
        val reqHighlightListMap = this.getDeviceInfo().reqHighlightListMap
        MethodTrace.exit(91515)
        return reqHighlightListMap
    }

    private fun getChannelId8(): Int {
        MethodTrace.enter(91488)
        val channelId = this.getDeviceInfo().channelId
        MethodTrace.exit(91488)
        return channelId
    }

    private fun getEventListCache3(): HighlightEventCache {
        MethodTrace.enter(91491)
        val eventListCache = this.getDeviceInfo().eventListCache
        MethodTrace.exit(91491)
        return eventListCache
    }

    private fun setDeviceBean2(bean: DeviceForDetail?) {
        MethodTrace.enter(91485)
        this.getDeviceInfo().deviceBean = bean
        MethodTrace.exit(91485)
    }

    private fun setDeviceId3(deviceId: String) {
        MethodTrace.enter(91487)
        this.getDeviceInfo().deviceId = deviceId
        MethodTrace.exit(91487)
    }

    private fun setChannelId3(channelId: Int) {
        MethodTrace.enter(91489)
        this.getDeviceInfo().channelId= channelId
        MethodTrace.exit(91489)
    }
    private fun setCurrentPlayingHighlightEvent2(currentPlayingHighlightEvent: EventListItemBean?) {
        MethodTrace.enter(91497)
        this.getDeviceInfo().currentPlayingHighlightEvent = currentPlayingHighlightEvent
        MethodTrace.exit(91497)
    }

    private fun setNeedRefreshData3(refreshData: Boolean) {
        MethodTrace.enter(91508)
        this.getDeviceInfo().needRefreshData = refreshData
        MethodTrace.exit(91508)
    }

    private fun setPlayingLastEvent3(playingLastEvent: Boolean) {
        MethodTrace.enter(91525)
        this.getDeviceInfo().isPlayingLastEvent = playingLastEvent
        MethodTrace.exit(91525)
    }

    private fun setAutoPlayHighlightType2(highlightType: Int) {
        MethodTrace.enter(91512)
        this.getDeviceInfo().autoPlayHighlightType = highlightType
        MethodTrace.exit(91512)
    }
    private fun setReqHighlightListFinishCount2(finishCount: Int) {
        MethodTrace.enter(91518)
        this.getDeviceInfo().reqHighlightListFinishCount = finishCount
        MethodTrace.exit(91518)
    }

    private fun setDownloadAllSuccess3(downloadAllSuccess: Boolean) {
        MethodTrace.enter(91536)
        this.getDeviceInfo().isDownloadAllSuccess = downloadAllSuccess
        MethodTrace.exit(91536)
    }

    private fun setHighlightType2(highlightType: Int) {
        MethodTrace.enter(91510)
        this.getDeviceInfo().highlightType = highlightType
        MethodTrace.exit(91510)
    }

    private fun setDownloadNum3(downloadNum: Int) {
        MethodTrace.enter(91532)
        this.getDeviceInfo().downloadNum = downloadNum
        MethodTrace.exit(91532)
    }

    private fun setDownLoading3(downLoading: Boolean) {
        MethodTrace.enter(91529)
        this.getDeviceInfo().isDownLoading = downLoading
        MethodTrace.exit(91529)
    }

    private fun setDownloadStatusBarVisible3(downloadStatusBarVisible: Boolean) {
        MethodTrace.enter(91534)
        this.getDeviceInfo().isDownloadStatusBarVisible = downloadStatusBarVisible
        MethodTrace.exit(91534)
    }


    /**
     * Returns whatever ShareService.getShareTitle gives for the current device id and channel id.
     * It is called inside the request lambda, so it reads the key that is current when the request
     * runs.
     */
    private fun buildPlayUrl(): String {
        MethodTrace.enter(91490)
        val file = shareService.getShareTitle(this.getDeviceId4(), this.getChannelId8(), false)
        MethodTrace.exit(91490)
        return file
    }

    /**
     * Starts a fresh round for the current highlight type and returns once every month request has
     * been launched; results arrive later through callback. The reset steps come first so the
     * previous round's jobs are cancelled and its partial map and count do not add to this round's
     * total of thirteen.
     */
    fun requestHighlightList(scope: CoroutineScope, callback: ResponseCallback<Int>) {
        MethodTrace.enter(91591)
        // Only the current type's cached list is cleared; the other types keep theirs.
        getEventListCache3().clear(getHighlightType2())
        cancelJobs(getReqHighlightListJobs2())
        getReqHighlightListMap2().clear()
        setReqHighlightListFinishCount2(0)
        // onRequest fires once per round, before any request is sent.
        callback.onRequest()
        var currentMonth = TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH)
        for (month in 0 until 12) {
            // Calendar.MONTH is zero-based. With currentMonth 4, months 0 to 3 send only isMain
            // false, month 4 sends true and then false, and months 5 to 11 send only true, giving
            // 4 + 2 + 7 = 13 requests.
            val isMain = if (month == currentMonth) {
                listOf(true, false)
            } else {
                listOf(month > currentMonth)
            }
            for (isMain in isMain) {
                // 获取月份开始时间
                var startTime = TPTimeUtils.ignoreTimeInAMonth(getCurrentDate3(), month, isMain).timeInMillis
                // 获取下个月月份开始时间，用于计算结束时间
                var endTime = if (month != 11) {
                    TPTimeUtils.ignoreTimeInAMonth(getCurrentDate3(), month + 1, isMain).timeInMillis
                } else {
                    // 12月直接在开始时间上加31天作为结束点
                    (startTime + 31 * 24 * 60 * 60 * 1000L)
                }
                // 时光缩影和学习缩影类型，结束时间为下个月开始时间减一
                if (getHighlightType2() == 5 || getHighlightType2() == 7) {
                    // Type 3 keeps the end equal to the next range's start, so adjacent ranges
                    // share one boundary millisecond. December's end is its start plus
                    // 2,678,400,000 ms before this adjustment.
                    endTime -= 1L
                }
                // Called once for each (month, isMain) pair, and each call launches at most one
                // request.
                requestHighlightListOfMonth(scope, callback, month, isMain, startTime,endTime)
            }
        }
        MethodTrace.exit(91591)
    }

    // 按月请求精彩事件列表，按精彩事件类型选择接口
    private fun requestHighlightListOfMonth(
        scope: CoroutineScope,
        callback: ResponseCallback<Int>,
        month: Int,
        isMain: Boolean,
        startTime: Long,
        endTime: Long
    ) {
        MethodTrace.enter(91595)
        // Type 7 asks for up to 62 events per range, and every other type asks for 31.
        val maxEventNum = if (getHighlightType2() == 7) {
            31 * 2
        } else {
            31
        }
        // Built from the current entry's device id and channel id at send time.
        val req = GetHighlightListReq(
            this.getDeviceId4(),
            this.getChannelId8(),
            startTime.toString(),
            endTime.toString(),
            maxEventNum
        )
        // Captured now so the response is written to the entry that was current when the request
        // was sent, even if setCurrentKey changes the key in the meantime.
        val channelId = cachedChannelId
        val deviceId = cachedSubId
        // Captured at send time as well; the onSuccess parser and the cache slot written at the
        // end both use this value.
        val highlightType = getHighlightType2()
        // 3：宠物精彩事件，5：时光缩影，7：学习缩影
        val pair = when (highlightType) {
            3 -> Pair(
                "/tcss/petDetect/v1/", "getHighlightListByPage"
            )

            7 -> Pair(
                "/tcss/studyMiniature/v1/",
                "getStudyMiniatureListByPage"
            )

            5 -> Pair(
                "/tcss/timeMiniature/v1/",
                "getTimeMiniatureListByPage"
            )

            else -> {
                // With an unsupported type, every call of the round ends up here, so no request is
                // sent and the jobs map is emptied each time.
                TPLog.e(TAG, "unsupported highlightType: ${getHighlightType2()}")
                cancelJobs(getReqHighlightListJobs2())
                // Reported once per round, on the main request for the last month.
                if (month == 11 && isMain) {
                    callback.callback(-1, 1, TPNetworkContext.getErrorMessage(-1))
                }
                MethodTrace.exit(91595)
                return
            }
        }
        val servicePath = pair.first
        val methodName = pair.second
        // The returned Job is stored below so that a new round, a failure or onChannelRemoved can
        // cancel it. onSuccess receives a pair whose first value is the result code and whose
        // second is the JSON text handed to TPGson.
        val job = RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    servicePath,
                    methodName,
                    req,
                    "service.bizCloud",
                    false,
                    buildPlayUrl()
                )
            },
            onSuccess = {
                MethodTrace.enter(91457)

                synchronized(lock) {
                    // Re-resolved under the lock with the captured keys instead of getDeviceInfo,
                    // which would follow whatever key is current now.
                    val deviceInfo = deviceInfoMap.getOrPutSparse(channelId) { SparseArray() }
                        .getOrPutSparse(deviceId) { DeviceHighlightEventListInfo() }
                    if (it.first == 0) {
                        // The parser is picked by the highlightType captured when the request was
                        // sent, not when the response arrives. Changing the type while requests
                        // are in flight does not change how the remaining responses are read.
                        val list: ArrayList<CloudStorageEvent>? = when (highlightType) {
                            3 -> {
                                TPGson.fromJson(it.second, GetHighlightResponse::class.java)?.eventList
                            }

                            7 -> {
                                TPGson.fromJson(it.second, GetStudyMiniatureResponse::class.java)?.eventList
                            }

                            5 -> {
                                TPGson.fromJson(it.second, GetTimeMiniatureResponse::class.java)?.eventList
                            }

                            else -> {
                                ArrayList()
                            }
                        } ?: ArrayList()
                        if (list != null) {
                            if (list.isNotEmpty()) {
                                // The first non-empty answer for a month is stored as it is, and a
                                // later one, the other request for the current month, is appended
                                // to it, so the order within a month follows the order in which
                                // responses arrive.
                                deviceInfo.reqHighlightListMap[month + 1]?.addAll(list)
                                    ?: let {
                                        deviceInfo.reqHighlightListMap.put(month + 1, list)
                                    }
                            }
                            // An empty list still counts as finished, and a null list, from a
                            // parse that yields nothing, is read as an empty one.
                            deviceInfo.reqHighlightListFinishCount += 1
                            TPLog.d(TAG, "get HighlightList month($month)")
                            // Thirteen is the total number of month requests: eleven months send
                            // one request each, and the current month sends two. The event list is
                            // built only after every one of them has answered with code 0.
                            if (deviceInfo.reqHighlightListFinishCount == 13) {
                                TPLog.d(TAG, "reqHighlight finish")
                                // SparseArray iterates its keys in ascending order, so the
                                // flattened list runs from month 1 to month 12; months with no
                                // events have no key and add nothing.
                                val eventList = arrayListOf<CloudEventListItemBean>()
                                deviceInfo.reqHighlightListMap.apply {
                                    for (index in 0 until size()) {
                                        keyAt(index)
                                        valueAt(index)
                                            .map { event -> event.toCloudEventListItemBean() }
                                            .let { items -> eventList.addAll(items) }
                                    }
                                }
                                // Stored under the captured type, so a list requested for type 5
                                // lands in the type 5 slot even if the current type has changed
                                // since.
                                deviceInfo.eventListCache.updateEventList(
                                    highlightType, eventList
                                )
                                // Success is reported with code 0 and second argument 2; the
                                // failure paths below pass 1.
                                callback.callback(0, 2, "")
                            }
                        }
                    } else {
                        // A non-zero code ends the round: the captured entry's remaining jobs are
                        // cancelled and the code is reported with its message. Months already
                        // merged stay in reqHighlightListMap until the next requestHighlightList
                        // clears it.
                        TPLog.d(
                            TAG, "reqHighlightList failed, month($month), err(${it.first})"
                        )
                        cancelJobs(deviceInfo.reqHighlightListJobs)
                        callback.callback(
                            it.first,
                            1,
                            TPNetworkContext.getErrorMessage(it.first)
                        )
                    }
                }
                MethodTrace.exit(91457)
            },
            onException = {
                MethodTrace.enter(91469)
                synchronized(lock) {
                    // A thrown request cancels the rest of the round and is reported as code -1
                    // with an empty message.
                    val deviceInfo = deviceInfoMap.getOrPutSparse(channelId) { SparseArray() }
                        .getOrPutSparse(deviceId) { DeviceHighlightEventListInfo() }
                    cancelJobs(deviceInfo.reqHighlightListJobs)
                    callback.callback(-1, 1, "")
                }
                MethodTrace.exit(91469)
            })
        // The key is month for the main request and month plus 12 for the other, so month 4 gives
        // 4 and 16 and both jobs of the current month stay distinct within 0 to 23. The job is
        // stored in the current key's entry, not the captured one.
        this.getReqHighlightListJobs2().put(
            month + if (isMain) 0 else 12, job
        )
        MethodTrace.exit(91595)
    }


    /**
     * Regroups the current highlight type's groups by their date string. mutableMapOf keeps
     * insertion order, so the result follows the first appearance of each date. Groups that share
     * a date are merged, and items that are not CloudEventListItemBean, or whose transform gives
     * null, are dropped.
     */
    fun buildCloudStorageRecordGroups(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.enter(91584)
        val cloudStorageRecordGroups = ArrayList<CloudStorageRecordGroupInfo>()
        val allGroups = getEventGroups(propertyId = null)
        val groupMap: MutableMap<String, ArrayList<CloudStorageEvent>> = mutableMapOf()

        allGroups.forEach { group ->
            val day = group.date
            group.itemInfos.forEach { item ->
                val cloudStorageEvent =
                    (item as? CloudEventListItemBean)?.transformToCloudStorageEvent()
                cloudStorageEvent?.let { event ->
                    if (groupMap.containsKey(day)) {
                        groupMap[day]?.add(event)
                    } else {
                        val allEventList = arrayListOf<CloudStorageEvent>()
                        allEventList.add(event)
                        groupMap[day] = allEventList
                    }
                }
            }
        }

        groupMap.forEach { (date, list) ->
            cloudStorageRecordGroups.add(CloudStorageRecordGroupInfo(date, list))
        }
        MethodTrace.exit(91584)
        return cloudStorageRecordGroups
    }

    /**
     * Cancels every Job and then empties the array, so a second call on the same array does
     * nothing; an empty array is handled without error.
     */
    private fun cancelJobs(jobs: SparseArray<Job>) {
        MethodTrace.enter(91597)
        jobs.apply {
            for (jobIndex in 0 until size()) {
                keyAt(jobIndex)
                valueAt(jobIndex).cancel()
            }
            clear()
        }
        MethodTrace.exit(91597)
    }


    /**
     * Zoom is not kept in this object: the setter ignores the rate and the getter always returns
     * 0.
     */
    override fun setZoomRate(rate: Float) {
    }

    override fun getZoomRate(): Float {
        return 0f
    }

    /**
     * The hourly, event-list and calendar loaders only trace; in this object the cache is filled
     * only through requestHighlightList.
     */
    override fun loadAllHours(
        scope: CoroutineScope,
        startTime: Long,
        callback: ResponseCallback<Int>
    ) {
        MethodTrace.enter(91550)
        MethodTrace.exit(91550)
    }

    override fun loadEventList(
        scope: CoroutineScope,
        startTime: Long,
        callback: ResponseCallback<Int>
    ) {
        MethodTrace.enter(91549)
        MethodTrace.exit(91549)
    }

    override fun queryEventCalendar(
        scope: CoroutineScope,
        startTime: Long,
        endTime: Long,
        callback: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(91548)
        MethodTrace.exit(91548)
    }

    override suspend fun applyFilters(filters: List<IPCAppBaseConstants.DetectType>, objectIds: List<TPObjectId>) {
    }

    /**
     * Each filter getter returns a new empty list, so a caller that changes it touches no state
     * here.
     */
    override fun getEventFilters(): List<IPCAppBaseConstants.DetectType> {
        MethodTrace.enter(91551)
        val eventFilters = ArrayList<IPCAppBaseConstants.DetectType>()
        MethodTrace.exit(91551)
        return eventFilters
    }

    override fun getRecordEventFilters2(): List<IPCAppBaseConstants.DetectType> {
        MethodTrace.enter(91552)
        val allEventFilters = ArrayList<IPCAppBaseConstants.DetectType>()
        MethodTrace.exit(91552)
        return allEventFilters
    }

    override fun getAvailableEventFilters(): List<IPCAppBaseConstants.DetectType> {
        MethodTrace.enter(91553)
        val availableEventFilters = ArrayList<IPCAppBaseConstants.DetectType>()
        MethodTrace.exit(91553)
        return availableEventFilters
    }

    /**
     * propertyId is not used. The list comes from the cache slot of the current highlight type,
     * and any type other than 3, 5 or 7 gives an empty list.
     */
    override fun getCurrentFilterEventList2(propertyId: Int?): List<EventListItemBean> {
        MethodTrace.enter(91545)
        val list: List<EventListItemBean> = when (getHighlightType2()) {
            3 -> {
                getEventListCache3().petEventList
            }

            5 -> {
                getEventListCache3().timeMiniatureEventList
            }

            7 -> {
                getEventListCache3().studyMiniatureEventList
            }

            else -> emptyList()
        }
        MethodTrace.exit(91545)
        return list
    }

    /**
     * Returns the same list as getCurrentFilterEventList2, because no filtering is applied here.
     */
    override fun getAllEventList2(propertyId: Int?): List<EventListItemBean> {
        MethodTrace.enter(91544)
        val allEventList = getCurrentFilterEventList2(propertyId)
        MethodTrace.exit(91544)
        return allEventList
    }

    /**
     * Returns the groups for the current highlight type; buildCloudStorageRecordGroups and
     * updatePlayingEvent build on this.
     */
    override fun getEventGroups(propertyId: Int?): List<EventListGroupBean> {
        MethodTrace.enter(91546)
        val eventsByMode: List<EventListGroupBean> =
            when (getHighlightType2()) {
                3 -> {
                    getEventListCache3().petEventGroup
                }

                5 -> {
                    getEventListCache3().timeMiniatureEventGroup
                }

                7 -> {
                    getEventListCache3().studyMiniatureEventGroup
                }

                else -> {
                    emptyList()
                }
            }
        MethodTrace.exit(91546)
        return eventsByMode
    }

    /**
     * Reads autoPlayHighlightType rather than highlightType and ignores modeId, so the list stays
     * on the type copied by the last refreshAutoPlayType even after updateHighlightType changes
     * the browsing type.
     */
    override fun getEventListForMode(modeId: Int?): List<EventListItemBean> {
        MethodTrace.enter(91547)
        val list = when (getAutoPlayHighlightType2()) {
            3 -> getEventListCache3().petEventList
            5 -> getEventListCache3().timeMiniatureEventList
            7 -> getEventListCache3().studyMiniatureEventList
            else -> emptyList()
        }
        MethodTrace.exit(91547)
        return list
    }

    override fun getEventTimestamps(propertyId: Int): LongArray? {
        MethodTrace.enter(91608)
        // Defers to the default in CloudEventListService; the other overrides below that call
        // super do the same and add only tracing.
        val eventTimestamps = super.getEventTimestamps(propertyId)
        MethodTrace.exit(91608)
        return eventTimestamps
    }

    override fun hasEventOnDay(day: Long): Boolean {
        return false
    }

    /**
     * On a list in ascending start order, a timestamp that falls in the gap after the previous
     * event's end is moved to the next event's start. The event whose range [start, start +
     * duration) holds it is then returned with its index set. With A at 1000 ms lasting 5 s and B
     * at 10000 ms lasting 2 s, a timestamp of 8000 misses A, lies in [6000, 10000), becomes 10000
     * and returns B. A timestamp of 500 snaps to 1000 and returns A, and 20000 returns null.
     */
    override fun getEvent(timestamp: Long): EventListItemBean? {
        MethodTrace.enter(91576)
        var time = timestamp
        var minTime = Long.MIN_VALUE
        getAllEventList2(propertyId = null).forEachIndexed { index, eventListItemBean ->
            val eventStartTime = eventListItemBean.startTime
            if (time in minTime until eventStartTime) {
                time = eventStartTime
            }
            // An event whose durationInSec is 0 has an empty range and is never returned; a time
            // snapped to it moves on to the next event with a later start.
            minTime = eventStartTime + eventListItemBean.durationInSec * 1000

            if (time in eventStartTime until minTime) {
                eventListItemBean.index = index
                MethodTrace.exit(91576)
                return eventListItemBean
            }
        }
        MethodTrace.exit(91576)
        return null
    }

    override fun getEventAfter(time: Long): EventListItemBean? {
        MethodTrace.enter(91612)
        val eventAfter = super.getEventAfter(time)
        MethodTrace.exit(91612)
        return eventAfter
    }

    /**
     * With findNext, the first event starting strictly after timestamp is returned; otherwise only
     * an exact start match counts. Both branches read the same list, because the filtered and full
     * lists are identical here.
     */
    override fun getEventByTimeStamp(timestamp: Long, findNext: Boolean): EventListItemBean? {
        MethodTrace.enter(91582)
        TPLog.d(TAG, "GetEventByTimeStamp. TimeStamp = $timestamp, findNext = $findNext")
        val list = if (findNext) {
            getAllEventList2(propertyId = null)
        } else {
            getCurrentFilterEventList2(propertyId = null)
        }
        list.forEachIndexed() { index, bean ->
            if (findNext) {
                if (bean.startTime > timestamp) {
                    TPLog.d(TAG, "GetEventByTimeStamp = $bean")
                    bean.index = index
                    MethodTrace.exit(91582)
                    return bean
                }
            } else {
                if (bean.startTime == timestamp) {
                    TPLog.d(TAG, "GetEventByTimeStamp = $bean")
                    bean.index = index
                    MethodTrace.exit(91582)
                    return bean
                }
            }
        }
        MethodTrace.exit(91582)
        return null
    }

    override fun getPreviousEvent(startTime: Long): EventListItemBean? {
        MethodTrace.enter(91603)
        val previousEvent = super.getPreviousEvent(startTime)
        MethodTrace.exit(91603)
        return previousEvent
    }

    override fun getEventAtTime(timestamp: Long): EventListItemBean? {
        MethodTrace.enter(91604)
        val eventAtTime = super.getEventAtTime(timestamp)
        MethodTrace.exit(91604)
        return eventAtTime
    }

    override fun containsEvent(bean: EventListItemBean): Boolean {
        MethodTrace.enter(91614)
        val containsEvent = super.containsEvent(bean)
        MethodTrace.exit(91614)
        return containsEvent
    }

    /**
     * Returns null for an empty list before doing anything else; otherwise it takes the
     * main-stream path of getNextEventByIndex.
     */
    override fun getEventNext(currentIndex: Int, currentStartTime: Long): EventListItemBean? {
        MethodTrace.enter(91577)
        val allEventList = getAllEventList2(propertyId = null)
        if (allEventList.isEmpty()) {
            MethodTrace.exit(91577)
            return null
        }
        var eventNextByIndex = getNextEventByIndex(currentIndex, currentStartTime)
        MethodTrace.exit(91577)
        return eventNextByIndex
    }

    override fun getPlaybackEventTypes(eventType: Int): PlaybackEventTypeList? {
        MethodTrace.enter(91602)
        val playbackEventTypes = super.getPlaybackEventTypes(eventType)
        MethodTrace.exit(91602)
        return playbackEventTypes
    }

    override fun getCurrentEvent(): EventListItemBean? {
        MethodTrace.enter(91607)
        val currentEvent = super.getCurrentEvent()
        MethodTrace.exit(91607)
        return currentEvent
    }

    override fun getEventStatistics(): PlaybackCallback? {
        MethodTrace.enter(91610)
        val eventStatistics = super.getEventStatistics()
        MethodTrace.exit(91610)
        return eventStatistics
    }

    /**
     * preIndex is trusted only when it is in range and its start time still equals preStartTime;
     * the next index is then preIndex + 1, and otherwise the method searches for the first start
     * after preStartTime. With starts [100, 200, 300], (1, 200) gives index 2 and returns 300, (5,
     * 150) falls back and finds index 1, and (2, 300) gives 3, outside the list, so null. A
     * negative preIndex gives index 0. With isMainStream false the list is empty and the result is
     * always null.
     */
    private fun getNextEventByIndex(
        preIndex: Int, preStartTime: Long, isMainStream: Boolean = true
    ): EventListItemBean? {
        MethodTrace.enter(91598)
        val clientStr = getClientTag(isMainStream)
        TPLog.d(
            TAG, "$clientStr: GetEventNextByIndex. PreIndex = $preIndex, PreStartTime = $preStartTime"
        )
        val list = if (isMainStream) getAllEventList2(propertyId = null) else emptyList()
        val nextIndex = if (preIndex < 0) {
            TPLog.d(TAG, "$clientStr: return the first index")
            0
        } else if (preIndex < list.size && list[preIndex].startTime == preStartTime) {
            preIndex + 1
        } else {
            // indexOfFirst gives -1 when no event starts later, and the range check below turns
            // that into null.
            list.indexOfFirst { it.startTime > preStartTime }
        }
        if (nextIndex in list.indices) {
            val bean = list[nextIndex]
            TPLog.d(TAG, "$clientStr: EVENT($nextIndex) the next event is ${bean.startTime}")
            TPLog.d(TAG, "$clientStr: GetEventNextByIndex = $bean")
            bean.index = nextIndex
            MethodTrace.exit(91598)
            return bean
        }
        MethodTrace.exit(91598)
        return null
    }

    private fun getClientTag(isMainStream: Boolean): String =
        if (isMainStream) "CSClientAA[Main]" else "CSClientAA[Sub]"

    /**
     * Switches the entry used by every private accessor. Nothing is cleared or requested, and the
     * assignment is not made under the lock.
     */
    override fun setCurrentKey(
        channelId: Int,
        subId: Int
    ) {
        if (cachedChannelId != channelId) {
            cachedChannelId = channelId
        }
        if (cachedSubId != subId) {
            cachedSubId = subId
        }
    }

    /**
     * The last event is the one with the greatest start time across the current type's groups;
     * isPlayingLastEvent becomes false when there are no groups.
     */
    override fun updatePlayingEvent(bean: EventListItemBean?) {
        MethodTrace.enter(91561)
        setCurrentPlayingHighlightEvent2(bean)
        val lastEvent = getEventGroups(propertyId = null).flatMap { it.itemInfos }
            .maxByOrNull { it.startTime }
        setPlayingLastEvent3(lastEvent?.isSameEvent(bean) ?: false)
        MethodTrace.exit(91561)
    }

    override fun updatePlayingTime(playTime: Long) {
        MethodTrace.enter(91600)
        super.updatePlayingTime(playTime)
        MethodTrace.exit(91600)
    }

    override fun updateAiPlayingCache(modeId: Int?) {
        MethodTrace.enter(91621)
        super.updateAiPlayingCache(modeId)
        MethodTrace.exit(91621)
    }

    override fun updateEventType(type: Int) {
        MethodTrace.enter(91622)
        super.updateEventType(type)
        MethodTrace.exit(91622)
    }

    override fun updateHasCallPlay(hasCallPlay: Boolean) {
        MethodTrace.enter(91624)
        super.updateHasCallPlay(hasCallPlay)
        MethodTrace.exit(91624)
    }

    override fun isHasCallPlay(): Boolean {
        MethodTrace.enter(91615)
        val hasCallPlay = super.isHasCallPlay()
        MethodTrace.exit(91615)
        return hasCallPlay
    }

    override fun resetEventList() {
        MethodTrace.enter(91620)
        super.resetEventList()
        MethodTrace.exit(91620)
    }

    override fun updateFirstLoad(firstLoad: Boolean) {
        MethodTrace.enter(91625)
        super.updateFirstLoad(firstLoad)
        MethodTrace.exit(91625)
    }

    override fun updateEventListMode(listMode: EventListMode) {
        MethodTrace.enter(91623)
        super.updateEventListMode(listMode)
        MethodTrace.exit(91623)
    }

    override fun getSelectedObjectIds(): List<TPObjectId> {
        MethodTrace.enter(91616)
        val selectedObjectIds = super.getSelectedObjectIds()
        MethodTrace.exit(91616)
        return selectedObjectIds
    }

    override fun setEventListener(listener: CloudEventListCallback) {
        MethodTrace.enter(91618)
        super.setEventListener(listener)
        MethodTrace.exit(91618)
    }

    override fun setListener(callback: CloudEventListener) {
        MethodTrace.enter(91617)
        super.setListener(callback)
        MethodTrace.exit(91617)
    }

    /**
     * Sets the key first so the checks below read the new pair's entry. A refresh is needed when
     * this entry has no device yet or holds a different device, and only then are the bean, device
     * id and channel id replaced. The cloud device id is used when it is non-empty, otherwise
     * deviceId is, and a negative channel id such as -1 is stored as 0.
     */
    override fun onDeviceChanged(
        channelId: Int,
        subId: Int,
        deviceBean: DeviceForDetail,
        deviceId: String,
        isIPC: Boolean,
    ) {
        MethodTrace.enter(91537)
        this.setCurrentKey(channelId, subId)
        this.setNeedRefreshData3(!(this.getDeviceBean2()?.isSameDevice(deviceBean) ?: false))
        if (this.getIsNeedRefreshData()) {
            setDeviceBean2(deviceBean)
            setDeviceId3((deviceBean.getCloudDeviceID() ?: "").ifEmpty { deviceId })
            setChannelId3(deviceBean.getChannelID().coerceAtLeast(0))
        }
        MethodTrace.exit(91537)
    }

    /**
     * These download accessors only read or write the current entry's fields; no other code in
     * this object sets those fields.
     */
    override fun isAllDownloadSuccess(): Boolean {
        MethodTrace.enter(91574)
        val isDownloadAllSuccess = this.getIsDownloadAllSuccess3()
        MethodTrace.exit(91574)
        return isDownloadAllSuccess
    }

    override fun setDownloadAllSuccessFlag(flag: Boolean) {
        MethodTrace.enter(91575)
        this.setDownloadAllSuccess3(flag)
        MethodTrace.exit(91575)
    }

    override fun isDownloadStatusBarVisible(): Boolean {
        MethodTrace.enter(91571)
        val isDownloadStatusBarVisible = this.getIsDownloadStatusBarVisible3()
        MethodTrace.exit(91571)
        return isDownloadStatusBarVisible
    }

    override fun isDownLoading(): Boolean {
        MethodTrace.enter(91568)
        val isDownLoading = this.getIsDownLoading3()
        MethodTrace.exit(91568)
        return isDownLoading
    }

    override fun needRefreshData(): Boolean {
        MethodTrace.enter(91543)
        val isNeedRefreshData = this.getIsNeedRefreshData()
        MethodTrace.exit(91543)
        return isNeedRefreshData
    }

    override fun updateDownloadNum(downloadNum: Int) {
        MethodTrace.enter(91567)
        this.setDownloadNum3(downloadNum)
        MethodTrace.exit(91567)
    }

    override fun setDownloadStatusBarFlag(flag: Boolean) {
        MethodTrace.enter(91573)
        this.setDownloadStatusBarVisible3(flag)
        MethodTrace.exit(91573)
    }

    override fun setDownLoadingState(isDownLoading: Boolean) {
        MethodTrace.enter(91570)
        this.setDownLoading3(isDownLoading)
        MethodTrace.exit(91570)
    }

    override fun getDownloadNum2(): Int {
        MethodTrace.enter(91565)
        val downloadNum = this.getDownloadNum3()
        MethodTrace.exit(91565)
        return downloadNum
    }

    override fun getEventTitle(): String {
        MethodTrace.enter(91601)
        val eventTitle = super.getEventTitle()
        MethodTrace.exit(91601)
        return eventTitle
    }

    override fun isCalendarChanged(): Boolean {
        MethodTrace.enter(91605)
        val isCalendarChanged = super.isCalendarChanged()
        MethodTrace.exit(91605)
        return isCalendarChanged
    }

    override fun updateCalendarChange(isCalendarChanged: Boolean) {
        MethodTrace.enter(91619)
        super.updateCalendarChange(isCalendarChanged)
        MethodTrace.exit(91619)
    }

    /**
     * Returns the entry's currentDate, which also anchors the month ranges in
     * requestHighlightList; nothing in this object sets it.
     */
    override fun getCurrentDate2(): Long {
        MethodTrace.enter(91555)
        val currentDate = this.getCurrentDate3()
        MethodTrace.exit(91555)
        return currentDate
    }

    /**
     * Returns the event last passed to updatePlayingEvent for the current entry.
     */
    override fun getPlayingEvent(): EventListItemBean? {
        MethodTrace.enter(91556)
        val currentPlayingHighlightEvent = this.getCurrentPlayingHighlightEvent2()
        MethodTrace.exit(91556)
        return currentPlayingHighlightEvent
    }

    /**
     * Cancels the request jobs of every sub id under the channel and then, still under the lock,
     * drops the whole channel subtree; a later access with that channel id starts from a fresh
     * entry.
     */
    override fun onChannelRemoved(channelId: Int) {
        MethodTrace.enter(91541)
        synchronized(lock) {
            pendingJob = null
            deviceInfoMap[channelId]?.apply {
                for (deviceIndex in 0 until size()) {
                    keyAt(deviceIndex)
                    cancelJobs(valueAt(deviceIndex).reqHighlightListJobs)
                }
            }
            deviceInfoMap.remove(channelId)
        }
        MethodTrace.exit(91541)
    }

    /**
     * Copies the current browsing type into autoPlayHighlightType, which getEventListForMode
     * reads.
     */
    fun refreshAutoPlayType() {
        MethodTrace.enter(91587)
        this.setAutoPlayHighlightType2(this.getHighlightType2())
        MethodTrace.exit(91587)
    }

    /**
     * Only changes which cache slot later reads and requests use. Lists already cached for other
     * types stay as they are, and the new type's slot is filled only by a later
     * requestHighlightList.
     */
    fun updateHighlightType(highlightType: Int) {
        MethodTrace.enter(91586)
        this.setHighlightType2(highlightType)
        MethodTrace.exit(91586)
    }

    fun getCurrentHighlightType(): Int {
        MethodTrace.enter(91589)
        val highlightType = this.getHighlightType2()
        MethodTrace.exit(91589)
        return highlightType
    }

    /**
     * Deletes only from the current type's cache slot, using the given strings.
     */
    override fun deleteEvents(eventList: ArrayList<String>) {
        MethodTrace.enter(91564)
        getEventListCache3().deleteTargetEventList(getHighlightType2(), eventList)
        MethodTrace.exit(91564)
    }
}
