/*
 * Loads one day of doorbell logs for a cloud device channel and turns them into hour groups for
 * the list and the player. Outside playback it pages the cloud service 100 logs at a time; during
 * playback it takes them from the logs already in PlaybackCache. startPlayback clears the shared
 * PlaybackCache groups and doorbellLogList before each load, and inquireDoorbellLogs appends each
 * page to doorbellLogList. filterByEventType then passes the matching logs to groupDoorbellLogs,
 * which sorts and groups them into the cache and calls the base class's autoplay. The class also
 * fetches a month's event calendar, deletes records and prunes them from every cached list, and
 * queues cloud downloads, with a paired main and sub stream for dual doorbell devices. Results
 * reach the UI through LiveData and, for downloads, through posted DownloadResultBean events;
 * every method brackets its work with MethodTrace enter and exit, and each early return calls the
 * matching exit first.
 */
package app.doorbell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.playback.cache.PlaybackCache
import app.playback.filelist.FileListBaseViewModel
import cloud.zendezo.CsDownloadExtraContentBean
import cloud.zendezo.DownloadProgressListener
import com.jaltatia.ipc.R
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogResponse
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.getDoorbellLogEventType
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.util.TPTimeUtils
import app.playback.cloudlist.HighlightType
import tracelog.MethodTrace
import briviza.CloudStorageManager
import briviza.DoorbellLogManager
import java.util.Calendar

private val TAG = DoorbellLogViewModel::class.java.simpleName

/**
 * Doorbell Log Viewmodel
 */
class DoorbellLogViewModel : FileListBaseViewModel() {

    /**
     * Orders logs by ascending timestamp for groupDoorbellLogs. Both arguments are cast to
     * DoorbellLogBean, so passing any other type throws ClassCastException.
     */
    class DoorbellLogTimeComparator : Comparator<Any?> {
        override fun compare(o1: Any?, o2: Any?): Int {
            MethodTrace.enter(87775)
            val ret = compareValues((o1 as DoorbellLogBean).timestamp, (o2 as DoorbellLogBean).timestamp)
            MethodTrace.exit(87775)
            return ret
        }

    }

    /**
     * Initializer for devInfoService: invoke runs on the first read of that property and looks the
     * service up through ARouter by its route path. A null or differently typed result makes the
     * cast throw.
     */
    private object DevInfoServiceFactory : () -> DevInfoServiceForMsg {
        override fun invoke(): DevInfoServiceForMsg {
            MethodTrace.enter(87771)
            val service =
                createDevInfoService()
            MethodTrace.exit(87771)
            return service
        }

        private fun createDevInfoService(): DevInfoServiceForMsg {
            MethodTrace.enter(87770)
            val service =
                ARouter.getInstance().build("/DevInfoManager/DevInfoForMsg")
                    .navigation() as DevInfoServiceForMsg
            MethodTrace.exit(87770)
            return service
        }
    }

    /**
     * lazy(initializer) uses the synchronized mode, so concurrent first reads still create the
     * service only once.
     */
    val devInfoService: DevInfoServiceForMsg by lazy(DevInfoServiceFactory)

    /**
     * When this or isDeleteMode is set, groupDoorbellLogs tells the base autoplay not to clear the
     * player, and isCloudEventMode reports true.
     */
    var isLoadingMore = false
    /**
     * autoPlayAfterReqEventList posts the feedback guide and the delete success toast only while
     * this is set.
     */
    var isDeleteMode = false
    /**
     * Written only by queryHiddenVideoSupport after a successful reply. It stays false until then
     * and keeps its last value when a reply fails.
     */
    var isHiddenVideoSupported = false
        private set

    /**
     * Raw event type name, read only when logs are taken from the cache during playback, where
     * getDoorbellLogEventType converts it. Network loads reuse doorbellEventType instead.
     */
    var eventType: String = ""

    /** The event type the list was last filtered by; a new page of logs is filtered the same way. */
    private var doorbellEventType = DoorbellLogEventType.ALL_EVENTS

    /**
     * Holds every log fetched for the current day window: startPlayback clears it, each page or
     * cache slice appends to it, and deletions remove from it. Filtering reads it but never
     * changes it, so switching filters needs no new request.
     */
    val doorbellLogList = ArrayList<DoorbellLogBean>()

    val deleteList = mutableListOf<String>()
    /**
     * Posted true after every filter pass, once the hour groups have been rebuilt.
     */
    private val _loadFinishedLiveData = MutableLiveData<Boolean>()
    val loadFinishedLiveData: LiveData<Boolean>
        get() = _loadFinishedLiveData
    private val _feedbackGuideLiveData = MutableLiveData<Boolean>()
    val feedbackGuideLiveData: LiveData<Boolean>
        get() = _feedbackGuideLiveData
    private val _shareResultLiveData = MutableLiveData<Pair<Int, MessageBean>>()
    val shareResultLiveData: LiveData<Pair<Int, MessageBean>>
        get() = _shareResultLiveData
    /**
     * Carries the AI analysis state string, set either by onPlayStart's reply or by updateState.
     */
    private val _stateLiveData = MutableLiveData<String>()
    val stateLiveData: LiveData<String>
        get() = _stateLiveData

    init {
        MethodTrace.enter(87865)
        playbackState = 5
        MethodTrace.exit(87865)
    }

    /**
     * This type goes into every main CSDownloadItem built here and into requestSyncCloudVideo; sub
     * items use 4 instead.
     */
    override fun getDownloadType(): Int = 0

    /**
     * True for dual doorbell devices. It chooses the paired download path and decides whether
     * groupDoorbellLogs rebuilds cloudStorageEvents.
     */
    override fun isSyncPlayerMode(): Boolean {
        MethodTrace.enter(87874)
        val dual = deviceInfo.isDoorbellDualDevice()
        MethodTrace.exit(87874)
        return dual
    }

    /**
     * Elvis binds tighter than &&, so this reads as (progress == 2, or false when no progress has
     * been posted) && isAllEventsHidden. The result is true only when the last posted loading
     * progress is 2 and all events are hidden.
     */
    override fun isCloudSyncEnabled(): Boolean {
        MethodTrace.enter(87890)
        val loadingResult = (loadingProgressLiveData.value as Int?)?.let { it == 2 }
            ?: false && isAllEventsHidden
        MethodTrace.exit(87890)
        return loadingResult
    }

    /**
     * When true, the calendar request sends functionMap {"supportHiddenVideo": true}, and the log
     * request passes the flag on.
     */
    override fun isPrivacyProtected(): Boolean {
        MethodTrace.enter(87893)
        val result = !deviceInfo.isOthers()
        MethodTrace.exit(87893)
        return result
    }

    override fun isAutoCollectEnabled(): Boolean {
        MethodTrace.enter(87875)
        val autoCollect = !deviceInfo.isOthers()
        MethodTrace.exit(87875)
        return autoCollect
    }

    /**
     * Requests AI analysis info only when the account supports it. A success posts the returned
     * state to stateLiveData, a failure shows the network error text as a toast, and an
     * unsupported account posts nothing.
     */
    override fun onPlayStart() {
        MethodTrace.enter(87939)
        if (deviceInfo.isSupportAIAnalysisInAccount()) {

            cloudService.requestAiAnalysisInfo(
                viewModelScope,
                cloudDeviceId,
                safeChannelId,
                deviceInfo.isShareFromOthers(),
                deviceInfo.isDepositFromOthers(),
                object : ResponseCallback<AiAnalysisServiceInfo> {
                    override fun callback(errCode: Int, res: AiAnalysisServiceInfo, error: String) {
                        MethodTrace.enter(87806)
                        MethodTrace.enter(87805)
                        if (errCode == 0) {
                            _stateLiveData.postValue(res.state)
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode)
                            )
                        }
                        MethodTrace.exit(87805)
                        MethodTrace.exit(87806)
                    }

                    override fun onRequest() {}
                })
        }
        MethodTrace.exit(87939)
    }

    /**
     * month is the zero-based Calendar month and goes straight into Calendar.set. Outside playback
     * the cloud event calendar is fetched for that month; during playback the dates come from
     * PlaybackCache instead.
     */
    override fun inquireCalender(year: Int, month: Int) {
        MethodTrace.enter(87895)
        if (!playing) {
            val inquireStartCalendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                set(year, month, 1)
            }
            // The end day is the month's actual last day, taken from the start calendar: 31 for
            // month index 0 and 28 for index 1 in a non-leap year. The range therefore covers the
            // whole month.
            val inquireEndCalendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                set(year, month, inquireStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // Both ends are formatted as yyyyMMdd in the same GMT-based zone the calendars were
            // built in, so the day boundaries stay aligned.
            val simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
            val startDate = simpleDateFormat.format(inquireStartCalendar.time)
            val endDate = simpleDateFormat.format(inquireEndCalendar.time)
            val timeZone = TPTimeUtils.getTimeZoneName()
            val req = GetEventCalendarReq(
                cloudDeviceId,
                safeChannelId,
                startDate,
                endDate,
                timeZone,
                functionMap = if (isPrivacyProtected()) buildBoolMap("supportHiddenVideo") else null
            )
            RequestExecutor.executeSingleRequestWithScope(
                scope = viewModelScope,
                request = {
                    TPNetworkContext.submitCloudReqWithSubUrl(
                        "/tcss/index/v1/",
                        "getEventCalendar", req,
                        "service.bizCloud", deviceInfo.isDepositFromOthers(),
                        carrierAuthToken
                    )
                },
                onSuccess = {
                    if (it.first == 0) {
                        val calendarRsp =
                            TPGson.fromJson(it.second, GetEventCalendarResponse::class.java)
                        calendarRsp?.run {
                            cacheDates.clear()
                            cacheDates.addAll(dateList)
                        }
                    }
                    firstSearchIndexLiveData.postValue(it.first)
                }
            )
        } else {
            loadCalendarForMonth(year, month)
        }
        MethodTrace.exit(87895)
    }

    /**
     * Reads the cached date set keyed by year and one-based month, so month index 8 gives a key
     * ending in 09. cacheDates is cleared first, so a missing key leaves it empty, and 0 is posted
     * in every case.
     */
    private fun loadCalendarForMonth(year: Int, month: Int) {
        MethodTrace.enter(87898)
        cacheDates.clear()
        val dates = PlaybackCache.stringSetsByKey[String.format("%d%02d", year, month + 1)]
        dates?.run {
            cacheDates.addAll(this)
        }
        firstSearchIndexLiveData.postValue(0)
        MethodTrace.exit(87898)
    }

    /**
     * The given timestamps are deleted on the cloud; the local lists change only in the delete
     * callback.
     */
    override fun onTimestampsUpdated(timestamps: LongArray) {
        MethodTrace.enter(87876)
        deleteByTimestamps(timestamps)
        MethodTrace.exit(87876)
    }

    /**
     * Clears both shared group caches and doorbellLogList so a new day never mixes with the old
     * one, and posts progress 0 before the request starts.
     */
    override fun startPlayback() {
        MethodTrace.enter(87879)
        val cache = PlaybackCache
        cache.doorbellLogGroups.clear()
        cache.cloudStorageRecordGroups.clear()
        doorbellLogList.clear()
        loadingProgressLiveData.postValue(0)
        val dayStart = TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis)
        val startTime = dayStart.timeInMillis
        // The end is the last millisecond of the day: 24 × 60 × 60 × 1000 = 86,400,000, minus 1. A
        // log stamped at the next midnight is therefore excluded.
        val endTime = startTime + 24 * 60 * 60 * 1000 - 1
        inquireDoorbellLogs(startTime, endTime)
        MethodTrace.exit(87879)
    }

    /**
     * Flattens all hour groups and changes the collect state of the log whose timestamp equals
     * curTime; if no log matches, nothing changes.
     */
    override fun onEventChanged(curTime: Long) {
        MethodTrace.enter(87884)
        val logs = arrayListOf<DoorbellLogBean>()
        PlaybackCache.doorbellLogGroups.forEach {
            logs.addAll(it.getItemInfos())
        }
        logs.find { it.timestamp == curTime }?.run {
            changeCollectState()
        }
        MethodTrace.exit(87884)
    }

    private fun inquireDoorbellLogs(startTime: Long, endTime: Long) {
        MethodTrace.enter(87886)
        // During playback no request is made. Cached logs with a timestamp in [startTime, endTime)
        // are appended and logs without a timestamp are skipped. The list is then filtered by
        // eventType and progress 2 is posted at once.
        if (playing) {
            val cache = PlaybackCache
            cache.doorbellLogs.forEach {
                val timestamp = it.timestamp?.toLong()
                timestamp?.run {
                    if (startTime <= this && this < endTime) {
                        doorbellLogList.add(it)
                    }
                }
            }
            filterByEventType(getDoorbellLogEventType(eventType))
            loadingProgressLiveData.postValue(2)
            MethodTrace.exit(87886)
            return
        }
        // Requests up to 100 logs per page, starting at startTime. Each page is appended to
        // doorbellLogList, so a day spread over several pages builds up before any filtering.
        DoorbellLogManager.reqGetDoorbellLog(
            viewModelScope, cloudDeviceId, safeChannelId, "$startTime", "$endTime", isPrivacyProtected(),
            100, null,
            carrierAuthToken,
            object : ResponseCallback<String> {
                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(87851)
                    MethodTrace.enter(87847)
                    if (errCode == 0) {
                        val resp = TPGson.fromJson(
                            res,
                            DoorbellLogResponse::class.java
                        )
                        if (resp != null) {
                            val validLogList = resp.getValidLogList()
                            validLogList?.run {
                                doorbellLogList.addAll(this)
                            }
                            val nextTimestamp = resp.nextTimestamp?.toLongOrNull() ?: 0L
                            // Another page is fetched only when this page held 100 valid logs, a
                            // nonzero next timestamp came back, and it lies before endTime. For
                            // example, 100 logs with next 5,000 and end 9,999 fetch again from
                            // 5,000, while 99 logs stop here.
                            if (!validLogList.isNullOrEmpty() && validLogList.size >= 100 && nextTimestamp != 0L) {
                                if (nextTimestamp < endTime) {
                                    // The recursive call returns before handleEventListResult, so
                                    // progress is reported once, by the last page.
                                    inquireDoorbellLogs(nextTimestamp, endTime)
                                    MethodTrace.exit(87847)
                                    MethodTrace.exit(87851)
                                    return
                                }
                            }
                            // Filters with the last chosen type, so a later page keeps the user's
                            // current filter. This runs only on code 0 with a parsed body; on a
                            // failure the list is not regrouped.
                            filterByEventType(doorbellEventType)
                        }
                    }
                    handleEventListResult(errCode)
                    MethodTrace.exit(87847)
                    MethodTrace.exit(87851)
                }
            }
        )
        MethodTrace.exit(87886)
    }

    /**
     * Maps the request result to loading progress: 0 posts 2, -82423 posts 3, and any other code
     * posts 1 and shows the network error text as a toast.
     */
    private fun handleEventListResult(errCode: Int) {
        MethodTrace.enter(87889)
        when (errCode) {
            -82423 -> {
                loadingProgressLiveData.postValue(3)
            }

            0 -> {
                TPLog.d(TAG, "reqEventList finish")
                loadingProgressLiveData.postValue(2)
            }

            else -> {
                loadingProgressLiveData.postValue(1)
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode)
                )
            }
        }
        MethodTrace.exit(87889)
    }

    fun queryHiddenVideoSupport() {
        MethodTrace.enter(87940)
        // The service's one Boolean request on a cloud device alone: whether the device keeps AI
        // doorbell logs, which stay searchable after the service expired.
        cloudService.requestCloudDeviceBindStatus(
            viewModelScope,
            cloudDeviceId,
            object : ResponseCallback<Boolean> {
                override fun callback(errCode: Int, res: Boolean, error: String) {
                    MethodTrace.enter(87812)
                    MethodTrace.enter(87811)
                    if (errCode == 0) {
                        isHiddenVideoSupported = res
                    }
                    MethodTrace.exit(87811)
                    MethodTrace.exit(87812)
                }

                override fun onRequest() {}
            }
        )
        MethodTrace.exit(87940)
    }

    /**
     * Deletes the records at these timestamps on the cloud. The callback gets the full list and
     * the failed entries, prunes only the successful ones from the local lists, and posts a
     * FileDeleteResultBean with the error code and the failure count.
     */
    private fun deleteByTimestamps(timestamps: LongArray) {
        MethodTrace.enter(87942)
        CloudStorageManager.deleteCloudRecords(
            cloudDeviceId,
            safeChannelId, HighlightType.NO_HIGHT_LIGHT, timestamps, viewModelScope,
            { totalList, failDeleteEvents, errorCode ->
                MethodTrace.enter(87816)
                removeDeletedTimestamps(totalList, failDeleteEvents)
                fileDeleteResultLiveData.postValue(
                    FileDeleteResultBean(errorCode, failDeleteEvents.size, false)
                )
                MethodTrace.exit(87816)
            }
        )
        MethodTrace.exit(87942)
    }

    /**
     * The parameter deleteList shadows the field of the same name, and removing the failures
     * changes the caller's list. Timestamps are matched as strings, so an item is removed only
     * when the string form of its timestamp equals a returned entry exactly. initSelectionMap runs
     * last so the selection is rebuilt from the pruned lists.
     */
    private fun removeDeletedTimestamps(deleteList: ArrayList<String>, failList: ArrayList<String>) {
        MethodTrace.enter(87944)
        deleteList.removeAll(failList.toSet())
        val deleteSet = hashSetOf<String>()
        deleteSet.addAll(deleteList)
        downloadList.addAll(ArrayList(deleteSet))
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        val iterator = doorbellLogList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (deleteSet.contains("${item.timestamp}")) {
                iterator.remove()
            }
        }
        removeDeletedFromDoorbellGroups(deleteSet)
        removeDeletedFromRecordList(deleteSet)
        initSelectionMap()
        MethodTrace.exit(87944)
    }

    /**
     * Works in two passes: it first strips deleted logs from each hour group, then drops any group
     * left empty, so no empty hour header remains.
     */
    private fun removeDeletedFromDoorbellGroups(deleteSet: HashSet<String>) {
        MethodTrace.enter(87948)
        val cache = PlaybackCache
        for (group in cache.doorbellLogGroups) {
            val itemIterator = group.getItemInfos().iterator()
            while (itemIterator.hasNext()) {
                val item = itemIterator.next()
                if (deleteSet.contains("${item.timestamp}")) {
                    itemIterator.remove()
                }
            }
        }
        val iterator = cache.doorbellLogGroups.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.getItemInfos().isEmpty()) {
                iterator.remove()
            }
        }
        MethodTrace.exit(87948)
    }

    /**
     * Uses the same two-pass pruning on the record groups, matching on each event's start
     * timestamp.
     */
    private fun removeDeletedFromRecordList(deleteSet: HashSet<String>) {
        MethodTrace.enter(87950)
        for (group in getRecordList()) {
            val itemIterator = group.getItemInfos().iterator()
            while (itemIterator.hasNext()) {
                val item = itemIterator.next()
                if (deleteSet.contains("${item.getStartTimeStamp()}")) {
                    itemIterator.remove()
                }
            }
        }
        val iterator = getRecordList().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.getItemInfos().isEmpty()) {
                iterator.remove()
            }
        }
        MethodTrace.exit(87950)
    }

    /**
     * After the base autoplay, delete mode posts whether to show the feedback guide (true only
     * when not record-only). It also shows the delete success toast, using the album variant when
     * record-only.
     */
    override fun autoPlayAfterReqEventList(
        recordGroupList: ArrayList<CloudStorageRecordGroupInfo>,
        clearPlayer: Boolean
    ) {
        MethodTrace.enter(87955)
        super.autoPlayAfterReqEventList(recordGroupList, clearPlayer)
        if (isDeleteMode) {
            _feedbackGuideLiveData.postValue(!isRecordOnly)
            if (isRecordOnly) {
                updateBaseUIState(toastMessage = appContext.getString(R.string.cloud_storage_delete_success_with_album)
                )
            } else {
                updateBaseUIState(toastMessage = appContext.getString(R.string.cloud_storage_delete_success)
                )
            }
        }
        MethodTrace.exit(87955)
    }

    override fun onPlayEnded() {

    }

    /**
     * Maps each given name to true. Duplicate names collapse into one key, and no names give an
     * empty map.
     */
    fun buildBoolMap(vararg items: String): HashMap<String,Boolean> {
        MethodTrace.enter(87958)
        val extra = HashMap<String, Boolean>()
        items.forEach { item->
            extra[item] = true
        }
        MethodTrace.exit(87958)
        return extra
    }

    fun updateState(state: String) {
        MethodTrace.enter(87938)
        _stateLiveData.postValue(state)
        MethodTrace.exit(87938)
    }

    /**
     * Shows a loading state, queries the message summary for the event at timestamp, and dismisses
     * loading when the reply arrives. The (status, message) pair is posted only when a message
     * came back, so a null result only dismisses.
     */
    fun shareMessage(timestamp: Long) {
        MethodTrace.enter(87932)
        updateBaseUIState(loadingMessage = "")
        messageService.queryMessageSummary(
            viewModelScope,
            cloudDeviceId,
            videoChannelId,
            timestamp
        ) { result, status ->
            MethodTrace.enter(87781)
            updateBaseUIState(dismissLoading = true)
            result?.run {
                _shareResultLiveData.postValue(Pair(status, this))
            }
            MethodTrace.exit(87781)
        }
        MethodTrace.exit(87932)
    }

    /**
     * Returns -1 without queuing anything when queued cloud items plus this batch exceed 50; for
     * example, 45 queued plus 6 new makes 51. Otherwise it queues through the paired path for dual
     * doorbells or the single path, and returns 0.
     */
    override fun downloadEventList(
        items: ArrayList<CloudStorageDownloadItem>,
        deviceId: Long
    ): Int {
        MethodTrace.enter(87908)
        if (TPDownloadManager.getCloudItemsNum() + items.size > 50) {
            MethodTrace.exit(87908)
            return -1
        }
        if (isSyncPlayerMode()) {
            downloadDoorbellItems(items)
        } else {
            downloadCloudItems(items)
        }
        MethodTrace.exit(87908)
        return 0
    }

    /**
     * Queues one cloud download per item on videoChannelId. successNum and failNum are captured
     * and shared by every callback of this batch.
     */
    private fun downloadCloudItems(eventList: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(87914)
        var successNum = 0
        var failNum = 0
        eventList.forEach { item ->
            val csDownloadItem = CSDownloadItem(
                cloudDeviceId,
                videoChannelId,
                item.getStartTimeStamp(),
                item.getVideoTimeStamp(),
                item.getEncryptKey(),
                item.getBaseUrl(),
                item.coverImgpath,
                item.getDuration(),
                item.getFileSize(),
                item.getFilePath(),
                1,
                getDownloadType(),
                0,
                extraContent = item.buildExtraContent()
            )
            TPDownloadManager.requestCloudVideo(
                cloudDeviceId,
                videoChannelId,
                deviceInfo.isDepositFromOthers(),
                carrierAuthToken ?: "",
                csDownloadItem,
                object : DownloadCallbackWithID {
                    override fun onCallback(
                        status: Int,
                        errCode: Int,
                        fileLength: Long,
                        currentPath: String,
                        downloadID: Long
                    ) {
                        MethodTrace.enter(87830)
                        // Only status 2, counted as a success and saved to the album, and status
                        // 0, counted as a failure, are handled; any other status posts nothing.
                        if (status == 0 || status == 2) {
                            if (status == 2) {
                                successNum++
                                val record = PlaybackCache.cloudStorageRecords.find { bean ->
                                    bean.deviceId == cloudDeviceId && bean.channelId == videoChannelId
                                }
                                // The album's save of a finished cloud download (as the playback
                                // screens save theirs): the record's type, MAC and AV sync mode have
                                // no slot in it.
                                albumService.localAlbumSaveFile(
                                    currentPath,
                                    2,
                                    deviceInfo.getDevID(),
                                    videoChannelId,
                                    deviceInfo.isSupportPrivacyCover(),
                                    true
                                )
                            } else {
                                failNum++
                            }
                            val busManager = BaseApplication.instance.busManager
                            // Until every item has reported, a (0, 0) result is posted; the
                            // callback that brings the count up to the batch size posts the
                            // totals. With three items reporting success, success, failure, the
                            // posts are (0,0), (0,0), then (2,1).
                            if (successNum + failNum >= eventList.size) {
                                busManager.postEvent(DownloadResultBean(successNum, failNum))
                            } else {
                                busManager.postEvent(DownloadResultBean(0, 0))
                            }
                        }
                        MethodTrace.exit(87830)
                    }
                }
            )
        }
        MethodTrace.exit(87914)
    }

    /**
     * Dual doorbell path: each item becomes a main download on safeChannelId plus sub downloads
     * for the events cached under the same start timestamp. requestSyncCloudVideo fetches them
     * together, using both auth tokens.
     */
    private fun downloadDoorbellItems(eventList: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(87923)
        var successNum = 0
        var failNum = 0
        eventList.forEach {
            val csDownloadItem = CSDownloadItem(
                cloudDeviceId,
                safeChannelId,
                it.getStartTimeStamp(),
                it.getVideoTimeStamp(),
                it.getEncryptKey(),
                it.getBaseUrl(),
                it.coverImgpath,
                it.getDuration(),
                it.getFileSize(),
                it.getFilePath(),
                1,
                getDownloadType(),
                0,
                extraContent = it.buildExtraContent()
            )
            // A start timestamp with no cached events gives an empty sub list, so only the main
            // stream is requested.
            val subEvents = PlaybackCache.cloudStorageEventsByTime[it.getStartTimeStamp()] ?: arrayListOf()
            // Sub items use subPlayerType as their channel, download type 4, an empty file path,
            // and extra content marking visitor or acquaintance playback.
            val subItems = subEvents.map { event ->
                CSDownloadItem(
                    cloudDeviceId,
                    this.subPlayerType,
                    event.getStartTimeStamp(),
                    event.getVideoTimeStamp(),
                    event.getEncryptKey(),
                    event.getBaseUrl(),
                    event.coverImgpath,
                    event.getDuration(),
                    event.getFileSize(),
                    "",
                    1,
                    4,
                    0,
                    extraContent = TPGson.toJson(
                        CsDownloadExtraContentBean(
                            isVisitorPlayMode() || isAcquaintanceMode(),
                            false
                        )
                    )
                )
            }
            TPDownloadManager.requestSyncCloudVideo(
                cloudDeviceId,
                getDownloadType(),
                safeChannelId,
                deviceInfo.isDepositFromOthers(),
                carrierAuthToken ?: "",
                subCarrierAuthToken ?: "",
                csDownloadItem,
                ArrayList(subItems),
                object : DownloadProgressListener {
                    override fun onDownloadUpdate(
                        status: Int,
                        errCode: Int,
                        fileLength: Long,
                        mainFilePath: String,
                        subFilePath: String,
                        downloadID: Long
                    ) {
                        MethodTrace.enter(87843)
                        if (status == 0 || status == 2) {
                            if (status == 2) {
                                // A finished pair builds album file names from both paths and both
                                // channels, using the device's AV sync mode.
                                successNum++
                                albumService.buildFileNames(
                                    arrayOf(mainFilePath, subFilePath),
                                    2,
                                    deviceInfo.getDevID(),
                                    intArrayOf(safeChannelId, subPlayerType),
                                    deviceInfo.getAVSyncMode()
                                )
                            } else {
                                failNum++
                            }
                            val busManager = BaseApplication.instance.busManager
                            // Follows the same counting rule as downloadCloudItems: only the
                            // callback that reaches the batch size posts the totals.
                            if (successNum + failNum >= eventList.size) {
                                busManager.postEvent(DownloadResultBean(successNum, failNum))
                            } else {
                                busManager.postEvent(DownloadResultBean(0, 0))
                            }
                        }
                        MethodTrace.exit(87843)
                    }
                })
        }
        MethodTrace.exit(87923)
    }

    private fun groupDoorbellLogs(doorbellLogList: ArrayList<DoorbellLogBean>) {
        MethodTrace.enter(87928)
        val cache = PlaybackCache
        cache.doorbellLogGroups.clear()
        // Sorting first keeps each hour group's logs in ascending time order, because logs are
        // appended in list order. For each log, the group whose date equals the log's hour is
        // found by a linear search, and a new group is created when none matches.
        if (doorbellLogList.size > 1) {
            doorbellLogList.sortWith(DoorbellLogTimeComparator())
        }
        for (doorbellLog in doorbellLogList) {
            val group = cache.doorbellLogGroups.firstOrNull { group ->
                group.getDate() == doorbellLog.getHour()
            }?.getItemInfos()
            group?.run {
                add(doorbellLog)
            } ?: run {
                cache.doorbellLogGroups.add(DoorbellLogGroupInfo(doorbellLog.getHour(), arrayListOf(doorbellLog)))
            }
        }
        // The sorted logs are converted to events and grouped again by hour into the record groups
        // the player reads.
        val events = ArrayList<CloudStorageEvent>()
        doorbellLogList.forEach {
            events.add(it.toCloudStorageEvent())
        }
        cache.cloudStorageRecordGroups.clear()
        cache.cloudStorageRecordGroups = groupEventsByHour(events)
        // The secondary copy, and in sync mode the filtered cloudStorageEvents, are built only on
        // the first grouping. Later filters and pages update cloudStorageRecordGroups, but
        // autoplay keeps receiving that first snapshot.
        if (!isCloudListReady) {
            isCloudListReady = true
            cache.cloudStorageRecordGroupsSecondary = ArrayList(cache.cloudStorageRecordGroups)
            if (isSyncPlayerMode()) {
                cache.cloudStorageEvents.clear()
                cache.cloudStorageEvents = filterPlayingEvents(calreRioList)
            }
        }
        // The player is cleared only when the view model is neither loading more nor deleting.
        autoPlayAfterReqEventList(
            cache.cloudStorageRecordGroupsSecondary,
            !(isLoadingMore || isDeleteMode)
        )
        MethodTrace.exit(87928)
    }

    /**
     * Stores the type so later pages reuse it. ALL_EVENTS keeps every log; any other type keeps
     * each log with at least one event whose type is among that type's values. A log is added once
     * even if several events match, and logs without an event list are dropped.
     */
    fun filterByEventType(eventType: DoorbellLogEventType) {
        MethodTrace.enter(87930)
        doorbellEventType = eventType
        val targetLogs = arrayListOf<DoorbellLogBean>()

        if (eventType == DoorbellLogEventType.ALL_EVENTS) {
            targetLogs.addAll(doorbellLogList)
        } else {
            val eventTypeValues = DoorbellLogManager.getEventTypeValues(eventType)
            doorbellLogList.forEach { bean ->
                bean.eventList?.let { eventList ->
                    for (event in eventList) {
                        if (eventTypeValues.contains(event.eventType)) {
                            targetLogs.add(bean)
                            break
                        }
                    }
                }
            }
        }

        groupDoorbellLogs(targetLogs)
        _loadFinishedLiveData.postValue(true)
        MethodTrace.exit(87930)
    }

    /**
     * Requires all of: a shared device, record-only, a next event, not shared from others, and the
     * guide preference true (its default). Even then it returns true only if the current event's
     * log, matched by start timestamp, supports package feedback; with no current event it returns
     * false.
     */
    fun shouldShowExpressFeedbackGuide(): Boolean {
        MethodTrace.enter(87937)
        val shouldShow = isDeviceShared && isRecordOnly && hasNextEvent && !deviceInfo.isShareFromOthers()
            && SPUtils.getBoolean(appContext, "doorbell_log_express_feedback_guide", true)
        if (shouldShow) {
            (currentEventLiveData.value as CloudStorageEvent?)?.run {
                val logs = arrayListOf<DoorbellLogBean>()
                PlaybackCache.doorbellLogGroups.forEach {group->
                    logs.addAll(group.getItemInfos())
                }
                val packageLog = logs.find { log->
                    log.timestamp == getStartTimeStamp()
                }
                val supportFeedback = packageLog?.run {
                    supportPackageFeedback()
                } ?: false
                MethodTrace.exit(87937)
                return supportFeedback
            }
            MethodTrace.exit(87937)
            return false
        }
        MethodTrace.exit(87937)
        return shouldShow
    }

    /**
     * After the base removal, collected logs whose timestamp string is in delList have their
     * collect state changed. The collectionStatus check leaves uncollected logs untouched.
     */
    override fun uncollectEventsFromCache(delList: ArrayList<String>) {
        MethodTrace.enter(87907)
        super.uncollectEventsFromCache(delList)
        val logs = ArrayList<DoorbellLogBean>()
        PlaybackCache.doorbellLogGroups.forEach {
            logs.addAll(it.getItemInfos())
        }
        logs.forEach {
            if (delList.contains("${it.timestamp}") && it.collectionStatus) {
                it.changeCollectState()
            }
        }
        MethodTrace.exit(87907)
    }
    
    /**
     * Walks the record events in list order, tracking the previous event and the gap from its end
     * to curPlayingTime. At the first event that starts after curPlayingTime, it returns that
     * event unless its start gap is larger than the previous gap. For example, previous end 1,000,
     * playing 1,300 and next start 1,500 give 200 against 300, so the next event is chosen.
     * Returns null when no event starts after curPlayingTime.
     */
    override fun findEventByHour(hour: String, curPlayingTime: Long): CloudStorageEvent? {
        MethodTrace.enter(87904)
        val groupInfos = getRecordList()
        var targetEvent = groupInfos.first().getItemInfos().first() as CloudStorageEvent
        var duration = curPlayingTime - targetEvent.getEndTimeStamp()
        val infoEvents = ArrayList<CloudStorageEvent>()
        groupInfos.forEach {
            infoEvents.addAll(it.getItemInfos())
        }
        for (event in infoEvents) {
            if (event.getStartTimeStamp() > curPlayingTime) {
                // pick whichever of the previous and the next event is closer to the playing time
                val nearestEvent = if (event.getStartTimeStamp() - curPlayingTime > duration) targetEvent else event
                MethodTrace.exit(87904)
                return nearestEvent
            }
            duration = curPlayingTime - event.getEndTimeStamp()
            targetEvent = event
        }
        MethodTrace.exit(87904)
        return null
    }

    /** The event type the list is filtered by, and the list's title. */
    override fun getDoorbellEventType(): DoorbellLogEventType = doorbellEventType
    /**
     * Uses the record list title in the compact layout and the log list title otherwise.
     */
    override fun getDoorbellEventTitle(): String =
        appContext.getString(if (isCompactLayout()) R.string.file_list_doorbell_record_list_title else R.string.file_list_doorbell_log_list_title)

    /** Opened at an event (by its time, or for a doorbell call): the list keeps that event playing. */
    val isCloudEventMode: Boolean
        get() = isLoadingMore || isDeleteMode

    /** The express (package) and forced demolition (tamper) filters show when the device detects them. */
    val isExpressDetectionSupported: Boolean
        get() = deviceSettingService.devGetDeviceForSetting(cloudDeviceId, channelId, listType)?.isSupportPackageDetectionFromCloud() ?: false
    /**
     * Looks up the device settings for this device, channel and list type on every read, and gives
     * false when none are found.
     */
    val isForceDemolitionSupported: Boolean
        get() = deviceSettingService.devGetDeviceForSetting(cloudDeviceId, channelId, listType)?.isSupportTamper() ?: false
}
