/*
 * Drives playback, browsing, deletion and downloading of a device channel's highlight events.
 * reloadAllMonths fires twelve month requests in parallel. Once all twelve have answered, the
 * results are merged newest-first into per-day groups in PlaybackCache. Frame stepping converts
 * player time into a frame index through frameIntervalMs and, when present, highlightTimestamps.
 * startFrameSwap, updateStatus and stopFrameSwap share pendingFrameIndex and frameSwapAttached to
 * seek to one frame, hide the playing status and pause once it is reached. Single and batch
 * cloud-video downloads report through LiveData or the bus, and downloadRequestId gates the
 * single-download callbacks.
 */
package sytato

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean
import com.jaltatia.filelistplaybackimpl.bean.FramePicture
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.CloudStorageRecordGroupInfoExport
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import app.playback.cache.PlaybackCache
import filelist.cloudstorage.CloudStorageViewModel
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import tracelog.MethodTrace
import briviza.CloudStorageManager
import briviza.SecurityBulletinManagerImpl
import app.res.StringRes
import app.playback.cloudlist.HighlightType

/**
 * Player, device and channel ids, the current-event LiveData and the hour and month job maps come
 * from CloudStorageViewModel; this class overrides its hooks for highlight events.
 */
class SytaToViewModel : CloudStorageViewModel() {

    private val seekTimestamp = MutableLiveData<Long>()
    /**
     * Holds the forward flag and base time from requestSeek; read by observers or by
     * getSeekRequest.
     */
    private val seekRequest = MutableLiveData<Pair<Boolean, Long>>()
    /**
     * Set to the first event of a day when loadHighlightForDay plays it.
     */
    private val selectedEvent = MutableLiveData<CloudStorageEvent>()

    /**
     * Posted after every timestamp-list response, including failed ones; true only if at least one
     * timestamp was added.
     */
    private val hasHighlightImages = MutableLiveData<Boolean>()
    // 未设置有效间隔时按 500ms 计算
    var frameIntervalMs = 500L
        get() = if (field > 0) field else 500L
        /**
         * Only the timestamp-list response writes this; the getter's fallback keeps the divisions
         * in timeToIndex, getItemCount and isAtLiveEdge away from zero.
         */
        private set
    /**
     * One entry per highlight image, indexed like frames; while non-empty its size is the frame
     * count.
     */
    private val highlightTimestamps = ArrayList<Long>()
    /**
     * Frame index the render listener recorded for the pending step, or -1 when no step is
     * pending.
     */
    private var pendingFrameIndex = -1
    /**
     * True from startFrameSwap until updateStatus sees a status other than 2 or
     * clearFrameSwapListener runs; blocks a second swap meanwhile.
     */
    private var frameSwapAttached = false

    private val playbackScales = MutableLiveData<ArrayList<PlaybackScaleBean>>()
    /**
     * The code posts 0 when a single download is queued, 3 when it is saved, 2 when it ends with
     * progress -17, and 1 for other failures.
     */
    private val downloadStartState = MutableLiveData<Int>()
    private val downloadProgress = MutableLiveData<Int>()
    /**
     * Set to 0 when a reload starts, 2 once all twelve months are merged and 1 on a failed month.
     */
    private val loadingMonthProgress = MutableLiveData<Int>()
    /**
     * Counts successful month responses only, so the merge runs on the twelfth success of a
     * reload.
     */
    private var loadedMonthCount = 0
    /**
     * -1 when no single download is active; callbacks and cancelDownload do nothing while it is
     * negative.
     */
    var downloadRequestId = -1L
        private set

    /**
     * Keyed by month + 1 and holds only months with events; SparseArray.valueAt walks keys in
     * ascending order.
     */
    private var monthEvents: SparseArray<ArrayList<CloudStorageEvent>> = SparseArray(12)
    /**
     * Snapshot of the cached day groups taken by refreshExportGroups; the list is new, but the
     * group objects are shared with the cache.
     */
    private var exportGroups = ArrayList<CloudStorageRecordGroupInfoExport>()
    /**
     * Holds at most the single group built by loadHighlightForDay.
     */
    private var highlightGroups = ArrayList<CloudStorageRecordGroupInfo>()

    /**
     * When true, getEvent looks only at the first event of highlightGroups instead of the weekly
     * cache.
     */
    var exportMode = false
    // The frame stepping's base time, cleared when a forward seek reloads the day.
    private var frameBaseTime = 0L

    /**
     * A missing player yields a null status, so the result is false.
     */
    fun isChannelPlaying(): Boolean {
        MethodTrace.enter(90351)
        val status = player?.getPlayerStatus()?.channelStatus
        val response = (status == 2)
        MethodTrace.exit(90351)
        return response
    }


    /**
     * With no time argument and no playback time the answer is false. The time is at the edge when
     * it equals the event end. It also counts when status is 4 or 6 and the time is within one
     * interval of the end. Example: end 60000, interval 500, status 4, time 59600 gives true,
     * while time 59400 gives false.
     */
    fun isAtLiveEdge(time: Long? = null): Boolean {
        MethodTrace.enter(90383)
        val ts = time ?: playbackTimeLiveData.value ?: run {
            MethodTrace.exit(90383)
            return false
        }
        val status = player?.getPlayerStatus()?.channelStatus
        val isPlaying = (status == 4 || status == 6)
        val response = ts == getCurrentEventEndTime() ||
            (isPlaying && ts >= getCurrentEventEndTime() - frameIntervalMs)
        MethodTrace.exit(90383)
        return response
    }

    fun requestSeek(forward: Boolean, base: Long = 0) {
        MethodTrace.enter(90348)
        // A forward seek reloads the hourly lists before publishing the request, so observers see
        // the request after the reload has begun.
        if(forward) {
            loadDayEvents(base)
            frameBaseTime = 0L
        }
        seekRequest.value = Pair(forward, base)
        MethodTrace.exit(90348)
    }

    fun canSeekForward(): Boolean {
        MethodTrace.enter(90354)
        // A null player compares unequal to false, so this yields false. Otherwise it needs at
        // least three frames after the current one: with 10 frames, index 6 passes and index 7
        // does not.
        val response = player?.isInStopStatus() == false && timeToIndex() < getItemCount() - 3
        MethodTrace.exit(90354)
        return response
    }

    fun setSeekTimestamp(value: Long) {
        MethodTrace.enter(90369)
        seekTimestamp.value = value
        MethodTrace.exit(90369)
    }

    fun loadDayEvents(time: Long) {
        MethodTrace.enter(90356)
        // Clears the cached groups and the per-hour state so responses from a previous day cannot
        // mix in.
        PlaybackCache.cloudStorageRecordGroups.clear()
        eventListJobs.clear()
        eventListByHour.clear()
        hourRequestCount = 0

        // Covers the 24 hours ending at time rather than the calendar day that contains it.
        val startOfDay = time - 86400000L
        loadingProgressLiveData.value = 0

        for (hour in 0 until 24) {
            // Each hour is requested as an inclusive range. For example, hour 0 runs from time −
            // 86400000 to time − 82800001, so neighbouring hours never overlap.
            val start = startOfDay + hour * 3600000L
            requestEventListByHour(hour, start, start + 3600000L - 1)
        }
        MethodTrace.exit(90356)
    }

    /**
     * Queues one cloud video and stores the returned id. Callbacks may arrive off the main thread,
     * which is why they use postValue while the initial state uses value.
     */
    fun startDownload(item: CSDownloadItem) {
        MethodTrace.enter(90358)
        val requestId = TPDownloadManager.requestCloudVideo(
            cloudDeviceId,
            channelId,
            deviceInfo.isDepositFromOthers(),
            "",
            item,
            callback = object : DownloadCallbackWithID {
                override fun onCallback(code: Int, progress: Int, downloadID: Long, currentPath: String, request_id: Long) {
                    MethodTrace.enter(90287)
                    // Ignores callbacks after cancelDownload or after a finish, since both reset
                    // the id to -1.
                    if (downloadRequestId < 0) {
                        MethodTrace.exit(90287)
                        return
                    }
                    when (code) {
                        2 -> {
                            // Code 2 saves the finished file to the local album before reporting
                            // state 3.
                            val supportPrivacyCover = deviceInfo.isSupportPrivacyCover()
                            albumService.localAlbumSaveFile(
                                currentPath,
                                2,
                                deviceInfo.getDevID(),
                                channelId,
                                supportPrivacyCover,
                                true
                            )
                            downloadStartState.postValue(3)
                            downloadRequestId = -1L
                        }
                        1 -> downloadProgress.postValue(progress)
                        0 -> {
                            // Progress -17 on code 0 is reported as state 2; any other progress is
                            // reported as state 1.
                            if (progress == -17) downloadStartState.postValue(2)
                            else downloadStartState.postValue(1)
                            downloadRequestId = -1L
                        }
                    }
                    MethodTrace.exit(90287)
                }
            }
        )
        downloadRequestId = requestId
        // A negative id means the request was not queued, so state 1 is posted at once.
        downloadStartState.value = if (requestId < 0) 1 else 0
        MethodTrace.exit(90358)
    }

    override fun onTimestampsUpdated(timestamps: LongArray) {
        MethodTrace.enter(90330)
        // Deletes the given timestamps as highlight records. The callback then prunes successfully
        // deleted events from the group list and posts the result with the number of failures.
        CloudStorageManager.deleteCloudRecords(
            cloudDeviceId,
            safeChannelId,
            HighlightType.SECURITY_BULLETIN,
            timestamps,
            viewModelScope
        ) { totalList, failDeleteEvents, responseCode ->
            MethodTrace.enter(90283)
            removeEventsByTimestamps(totalList, failDeleteEvents)
            fileDeleteResultLiveData.value = FileDeleteResultBean(responseCode, failDeleteEvents.size, false)
            MethodTrace.exit(90283)
        }
        MethodTrace.exit(90330)
    }

    override fun onEventChanged(eventTimeStamp: Long) {
        MethodTrace.enter(90346)
        // Toggles the collect state of the first event whose start equals the timestamp; nothing
        // changes if none matches.
        getRecordGroupList().flatMap { it.itemInfos }.find { it.startTimeStamp == eventTimeStamp }?.changeEventCollectState()
        MethodTrace.exit(90346)
    }

    override fun getRecordGroupList(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.enter(90342)
        val result = getRecordGroupListSecond()
        MethodTrace.exit(90342)
        return result
    }

    override fun getEventNext(i: Int, startTimeStamp: Long): CloudStorageEvent? = null

    fun getEvent(timestamp: Long): CloudStorageEvent? {
        MethodTrace.enter(90337)
        // Normal mode searches every cached day group for an event whose inclusive range holds the
        // timestamp; an event spanning 1000..5000 matches 5000.
        val result = if (!exportMode)
            PlaybackCache.cloudStorageRecordGroupsWeekly.flatMap { it.itemInfos }.find {
                timestamp in it.startTimeStamp..it.endTimeStamp
            }
        else
            highlightGroups.firstOrNull()?.itemInfos?.firstOrNull()?.takeIf {
                timestamp in it.startTimeStamp..it.endTimeStamp
            }
        MethodTrace.exit(90337)
        return result
    }

    override fun getEventByTimeStamp(timestamp: Long, enableRefreshTimestamp: Boolean): CloudStorageEvent? {
        MethodTrace.enter(90339)
        // With enableRefreshTimestamp set this always returns null.
        val result = if(enableRefreshTimestamp) null else getEvent(timestamp)
        MethodTrace.exit(90339)
        return result
    }

    override fun isCurrentEventCollected(): Boolean {
        MethodTrace.enter(90347)
        // Record-only mode trusts the current event's own flag; otherwise the flag comes from the
        // group-list event with the same start time.
        val result = if(isRecordOnly) {
            currentEventLiveData.value?.eventCollectState ?: false
        } else {
            getRecordGroupList()
                .flatMap { it.itemInfos }
                .find { it.startTimeStamp == currentEventLiveData.value?.startTimeStamp }
                ?.eventCollectState ?: false
        }
        MethodTrace.exit(90347)
        return result
    }

    override fun onPlayEnded() {}
    override fun onPlayerSizeChanged(width: Int, height: Int) {}
    override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(90378)
        // 逐帧时，提前停止
        if (isIndexInRange(pendingFrameIndex)) {
            // Example: event start 0, interval 500, pending index 4, play time 2100 gives index 4,
            // so the step stops.
            val position = timeToIndex(playerAllStatus.playTime)
            if (position >= pendingFrameIndex) stopFrameSwap()
        }

        // 拦截播放状态，逐帧时展示旧了状态
        if (frameSwapAttached) {
            if (playerAllStatus.channelStatus == 2) {
                // This mutates the status object itself, so the base class and its observers
                // receive 3 instead of 2.
                playerAllStatus.channelStatus = 3
            } else {
                frameSwapAttached = false
            }
        }
        // The filtered status goes on to the base class only after both checks.
        super.updateStatus(playerAllStatus)
        MethodTrace.exit(90378)
    }

    override fun restartPlayback() {}

    override fun restartPlay(playTime: Long, continuousPlay: Boolean) {
        MethodTrace.enter(90379)
        // Restarting at the live edge would begin at the event end, so playback restarts from the
        // event start instead.
        val time = if (isAtLiveEdge(playTime)) {
            getCurrentEventStartTime()
        } else {
            playTime
        }
        super.restartPlay(time, continuousPlay)
        MethodTrace.exit(90379)
    }

    override fun getDownloadType(): Int {
        return 6
    }

    @SuppressLint("NewApi")
    override fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, refreshTimestamp: Long): Int {
        MethodTrace.enter(90341)
        // The whole batch is rejected when queued plus new items exceed 50: 45 queued plus 6 new
        // fails, while 44 plus 6 passes.
        if (TPDownloadManager.getCloudItemsNum() + items.size > 50) {
            MethodTrace.exit(90341)
            return -1
        }

        // These counters are shared by every item's callback in this batch.
        var downloadCount = 0
        var failedNum = 0
        items.forEach { item ->
            val csDownloadItem = with(item) {
                CSDownloadItem(
                    cloudDeviceId, channelId, startTimeStamp, videoTimeStamp,
                    encryptKey, baseUrl, coverImgpath, duration, fileSize, filePath,
                    1, getDownloadType(), 0, extraContent = buildExtraContent()
                )
            }

            TPDownloadManager.requestCloudVideo(
                cloudDeviceId, channelId, deviceInfo.isDepositFromOthers(), getStorageToken() ?: "", csDownloadItem,
                object : DownloadCallbackWithID {
                    override fun onCallback(code: Int, progress: Int, downloadID: Long, currentPath: String, request_id: Long) {
                        MethodTrace.enter(90294)
                        // Only codes 0 and 2 count as finished; other codes post nothing.
                        if (code == 0 || code == 2) {
                            if(code == 2) {
                                downloadCount++
                                val info = PlaybackCache.cloudStorageRecords.find {
                                    it.deviceId == cloudDeviceId && it.channelId == channelId
                                }
                                albumService.localAlbumSaveFile(
                                    currentPath,
                                    2,
                                    deviceInfo.getDevID(),
                                    channelId,
                                    deviceInfo.isSupportPrivacyCover(),
                                    true,
                                    false,
                                    info?.deviceType,
                                    info?.deviceMac
                                )
                            } else {
                                failedNum++
                            }
                            // Each finished item posts once. Until the batch is complete it posts
                            // zero counts; the last item posts the totals, with failures
                            // recomputed as size minus successes, so 3 items with 2 saved end as
                            // (2, 1).
                            if (downloadCount + failedNum >= items.size) {
                                failedNum = items.size - downloadCount
                                BaseApplication.BASEINSTANCE.busManager.postEvent(DownloadResultBean(downloadCount, failedNum))
                            } else {
                                BaseApplication.BASEINSTANCE.busManager.postEvent(DownloadResultBean(0, 0))
                            }
                        }
                        MethodTrace.exit(90294)
                    }
                }
            )
        }
        MethodTrace.exit(90341)
        return 0
    }

    fun downloadCurrentEvent() {
        MethodTrace.enter(90357)
        // Without a current event nothing is downloaded; the item has an empty file path.
        currentEventLiveData.value?.let { current ->
            startDownload(CSDownloadItem(cloudDeviceId,channelId,current.startTimeStamp,current.videoTimeStamp,
                current.encryptKey, current.baseUrl, current.coverImgpath,current.duration,
                current.fileSize,"",1, getDownloadType(), 0, 0L))
        }
        MethodTrace.exit(90357)
    }

    fun loadHighlightForDay(time: Long) {
        MethodTrace.enter(90365)
        // Calendar.MONTH is zero-based and is passed to the group title without adjustment.
        val month = TPTimeUtils.ignoreTimeInADay(time)[Calendar.MONTH]
        val dayStart = TPTimeUtils.ignoreTimeInADay(time).timeInMillis
        // Requests the day from its start to exactly one day later, both as strings.
        SecurityBulletinManagerImpl.reqHighlightListByRange(viewModelScope,
            cloudDeviceId,
            safeChannelId,
            dayStart.toString(),
            (86400000L + dayStart).toString(),
            1,
            getStorageToken()){ errorCode, response, _ ->
            MethodTrace.enter(90298)
            if (errorCode == 0) {
                // Only a successful, non-empty list replaces highlightGroups and plays its first
                // event; errors and empty lists keep the previous group.
                response?.eventList?.let { eventList ->
                    eventList.firstOrNull()?.let { current ->
                        highlightGroups.clear()
                        highlightGroups.add(
                            CloudStorageRecordGroupInfo(
                                String.format(Locale.getDefault(), BaseApplication.BASEINSTANCE.getString(StringRes.highlight_list_group_formatter), month), eventList
                            )
                        )
                        playRecordEvent(current, true, 6)
                        selectedEvent.value = current
                    }
                }
            }
            MethodTrace.exit(90298)
        }
        MethodTrace.exit(90365)
    }

    @SuppressLint("NewApi")
    fun loadHighlightTimestamps(deviceId: String, channel: Int, timestamp: Long) {
        MethodTrace.enter(90370)
        // Cleared before the request, so getItemCount falls back to the duration-based count until
        // the response arrives.
        highlightTimestamps.clear()
        SecurityBulletinManagerImpl.reqGetCurrentSecurityBulletinEventTimeStampList(viewModelScope,
            deviceId,
            channel,
            timestamp,
            getStorageToken()){ error, response, _ ->
            MethodTrace.enter(90304)
            if (error == 0) {
                response?.imgTimestamps?.forEach { highlightTimestamps.add(it.toLongSafe()) }
                // An interval in the response replaces frameIntervalMs, which changes every later
                // index computation.
                response?.interval?.let { frameIntervalMs = it.toLong() }
            }
            hasHighlightImages.value = highlightTimestamps.isNotEmpty()
            MethodTrace.exit(90304)
        }
        MethodTrace.exit(90370)
    }

    fun isIndexInRange(index: Int, offset: Int = 0): Boolean {
        MethodTrace.enter(90391)
        // Checks index plus offset against [0, getItemCount()): with 10 frames, index 9 and offset
        // 1 is out of range.
        val response = (index + offset) in 0 until getItemCount()
        MethodTrace.exit(90391)
        return response
    }

    fun startFrameSwap(index: Int) {
        MethodTrace.enter(90388)
        // A swap already in progress is left alone.
        if (frameSwapAttached) {
            MethodTrace.exit(90388)
            return
        }
        // Set before seeking so statuses produced by the seek are already rewritten in
        // updateStatus.
        frameSwapAttached = true

        // 开始监听
        getMainRenderViewData().value?.setOnSwapFrameListener {
            pendingFrameIndex = index
        }

        //将播放跳转到对应位置
        seekToTime(getCurrentEventStartTime() + index * frameIntervalMs)
        MethodTrace.exit(90388)
    }

    fun stopFrameSwap() {
        MethodTrace.enter(90389)
        // This leaves frameSwapAttached set; updateStatus clears it at the next status other than
        // 2.
        pendingFrameIndex = -1

        //停止监听
        getMainRenderViewData().value?.setOnSwapFrameListener(null)
        player?.setRenderMode(2)
        pausePlayback()
        MethodTrace.exit(90389)
    }

    @SuppressLint("NewApi")
    fun loadMonthEvents(month: Int, startTime: Long, endTime: Long) {
        MethodTrace.enter(90398)
        val job = SecurityBulletinManagerImpl.reqHighlightList(viewModelScope,
            cloudDeviceId,
            safeChannelId,
            startTime.toString(),
            endTime.toString(), 31, getStorageToken()) { error, response, _ ->
            MethodTrace.enter(90315)
            if (error == 0) {
                response?.let { thisMonth ->
                    if (thisMonth.eventList?.isNotEmpty() == true) {
                        // Months without events are not stored, but their response still counts
                        // toward twelve.
                        monthEvents.put(month + 1, thisMonth.eventList)
                    }

                    loadedMonthCount++
                    if (loadedMonthCount == 12) {
                        val allEvents = ArrayList<CloudStorageEvent>()
                        for (i in 0 until monthEvents.size()) {
                            allEvents.addAll(monthEvents.valueAt(i))
                        }

                        if (allEvents.size > 1) {
                            // Sorts newest first by start time, which keeps events of one day
                            // adjacent for the grouping below.
                            allEvents.sortWith { o1, o2 -> compareValues(o2.startTimeStamp, o1.startTimeStamp) }
                        }

                        // 按天分组
                        val groups = ArrayList<CloudStorageRecordGroupInfo>()
                        val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
                        var currentDay: Long = -1
                        for (event in allEvents) {
                            val eventTime = TPTimeUtils.ignoreTimeInADay(event.startTimeStamp).timeInMillis
                            // A new group starts only when the day changes. For example, day A
                            // 18:00, day A 09:00 and day B 20:00 form two groups.
                            if (eventTime != currentDay) {
                                currentDay = eventTime
                                groups.add(CloudStorageRecordGroupInfo(dateFormat.format(eventTime), ArrayList()))
                            }
                            groups.last().itemInfos.add(event)
                        }

                        PlaybackCache.cloudStorageRecordGroupsWeekly = groups
                        // Only the first completed load fills the secondary cache, and it gets a
                        // separate list.
                        if(!isCloudListReady) {
                            isCloudListReady = true
                            PlaybackCache.cloudStorageRecordGroupsSecondary = ArrayList(groups)
                        }
                        updateRecordGroupListInfos(groups)
                        loadingMonthProgress.value = 2
                        // Records the day of the newest event as the latest checked one.
                        groups.firstOrNull()
                            ?.itemInfos
                            ?.firstOrNull()?.let {
                                saveLatestCheckedTimestamp(it.startTimeStamp)
                            }
                    }
                }
            }else{
                // One failed month cancels every month job, so the count cannot reach twelve in
                // this round.
                highlightJobs.let {
                    for (i in 0 until it.size()) {
                        it.valueAt(i).cancel()
                    }
                }
                highlightJobs.clear()
                loadingMonthProgress.value = 1
                showToast(TPNetworkContext.getErrorMessage(error))

            }
            MethodTrace.exit(90315)
        }
        highlightJobs.put(month, job)
        MethodTrace.exit(90398)
    }

    @SuppressLint("NewApi")
    fun reloadAllMonths() {
        MethodTrace.enter(90366)
        PlaybackCache.cloudStorageRecordGroupsWeekly.clear()

        // 取消所有旧任务
        highlightJobs.let {
            for (i in 0 until it.size()) {
                it.valueAt(i).cancel()
            }
        }
        highlightJobs.clear()

        monthEvents.clear()
        loadedMonthCount = 0
        loadingMonthProgress.value = 0

        val currentMonth = TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.MONTH]
        // 发起12个月的并行请求
        for (i in 0 until 12) {
            // The flag is true for month indexes after the current month, and it is passed to each
            // month's range computation.
            val containsCurrent = i > currentMonth
            val currentCalendar = TPTimeUtils.ignoreTimeInAMonth(calendar.timeInMillis, i, containsCurrent).timeInMillis
            val nextCalendar = if (i == 11) {
                // The last month ends 31 days after its start instead of at a next month.
                2678400000L + currentCalendar
            } else {
                TPTimeUtils.ignoreTimeInAMonth(calendar.timeInMillis, i + 1, containsCurrent).timeInMillis
            }
            loadMonthEvents(i, currentCalendar, nextCalendar)
        }
        MethodTrace.exit(90366)
    }

    fun timeToIndex(time: Long? = playerStatusLiveSource.value?.playTime): Int {
        MethodTrace.enter(90393)
        if (time != null) {
            // Long division truncates toward zero. With start 10000 and interval 500, time 11499
            // gives 2, and time 9700 gives 0 rather than -1.
            val response = ((time - getCurrentEventStartTime()) / frameIntervalMs).toInt()
            MethodTrace.exit(90393)
            return response
        }
        MethodTrace.exit(90393)
        return -1
    }

    // 有高光图片时按图片数计算，否则按事件时长和帧间隔计算
    fun getItemCount(): Int {
        MethodTrace.enter(90390)
        val size = if (highlightTimestamps.isNotEmpty()) {
            highlightTimestamps.size
        } else {
            val event = currentEventLiveData.value
            // Example: duration 1200 and interval 500 give ceil(2.4) = 3; with no current event
            // the count is 0.
            ceil((event?.duration ?: 0).toFloat() / frameIntervalMs).toInt()
        }
        MethodTrace.exit(90390)
        return size
    }

    fun initPlaybackScales() {
        MethodTrace.enter(90367)
        playbackScales.value = arrayListOf(
            PlaybackScaleBean(1, 1),
            PlaybackScaleBean(2, 1),
        )
        // Offers rates 1/1 and 2/1 and selects 1/1.
        setPlaybackScaleBean(PlaybackScaleBean(1, 1))
        MethodTrace.exit(90367)
    }

    fun stepFrame(forward: Boolean) {
        MethodTrace.enter(90387)
        // A pending index from an earlier step is dropped before the new step.
        pendingFrameIndex = -1
        val currentIndex = timeToIndex()
        val target = if (forward) currentIndex + 1 else currentIndex - 1
        // Both the current index and the target must be in range. With 10 frames, stepping back
        // from index 0 does nothing.
        if (isIndexInRange(currentIndex) && isIndexInRange(currentIndex, if (forward) 1 else -1)) {
            startFrameSwap(target)
        }
        MethodTrace.exit(90387)
    }

    fun getLoadingMonthProgressLive(): LiveData<Int> {
        return loadingMonthProgress
    }

    fun getDownloadProgressLive(): LiveData<Int> {
        return downloadProgress
    }

    fun getDownloadStartStateLive(): LiveData<Int> {
        return downloadStartState
    }

    fun getSeekRequestLive(): LiveData<Pair<Boolean, Long>> {
        return seekRequest
    }

    fun getSeekRequest(): Pair<Boolean, Long> {
        MethodTrace.enter(90363)
        // Before any request this returns (false, 0).
        val result = seekRequest.value ?: Pair(false, 0L)
        MethodTrace.exit(90363)
        return result
    }

    fun getHasHighlightImagesLive(): LiveData<Boolean> {
        return hasHighlightImages
    }

    fun getPlaybackScalesLive(): LiveData<ArrayList<PlaybackScaleBean>> {
        return playbackScales
    }

    fun getSelectedEventLive(): LiveData<CloudStorageEvent> {
        return selectedEvent
    }

    fun getHighlightTimestampAtCurrent(): Long? {
        MethodTrace.enter(90372)
        // Null when there are no timestamps or the current index is out of range.
        val response = highlightTimestamps.getOrNull(timeToIndex())
        MethodTrace.exit(90372)
        return response
    }

    fun getSeekTimestampLive(): LiveData<Long> {
        return seekTimestamp
    }

    fun loadRecentEvents() {
        MethodTrace.enter(90368)
        // Builds the time seven days back; Calendar's lenient default rolls into the previous
        // month when needed. That time is passed to the cached-picture deletion.
        val time = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) - 7)
        }
        SecurityBulletinManagerImpl.deleteObsoleteCachePicture(viewModelScope, time.timeInMillis)
        MethodTrace.exit(90368)
    }


    fun refreshExportGroups() {
        MethodTrace.enter(90334)
        exportGroups.clear()
        exportGroups.addAll(PlaybackCache.cloudStorageRecordGroups)
        MethodTrace.exit(90334)
    }

    fun getExportEventAt(time: Long): CloudStorageEvent? {
        MethodTrace.enter(90335)
        // Searches only the snapshot from refreshExportGroups, using an inclusive time range.
        val response = exportGroups.flatMap { it.itemInfos }.find { time in it.startTimeStamp..it.endTimeStamp }
        MethodTrace.exit(90335)
        return response
    }

    fun cancelDownload(){
        MethodTrace.enter(90361)
        if(downloadRequestId < 0) {
            MethodTrace.exit(90361)
            return
        }

        // Cancels the request in the download manager and in the native layer, then forgets the id
        // so late callbacks are ignored.
        TPDownloadManager.apply {
            cancelVideoDownloadRequest(longArrayOf(downloadRequestId))
            downloadCancelCloudVideoRequestNative(longArrayOf(downloadRequestId))
        }
        downloadRequestId = -1L
        MethodTrace.exit(90361)
    }

    fun clearFrameSwapListener() {
        MethodTrace.enter(90386)
        // Unlike stopFrameSwap, this neither pauses playback nor changes the render mode.
        if (!frameSwapAttached) {
            MethodTrace.exit(90386)
            return
        }
        getMainRenderViewData().value?.setOnSwapFrameListener(null)
        frameSwapAttached = false
        pendingFrameIndex = -1
        MethodTrace.exit(90386)
    }

    @SuppressLint("NewApi")
    private fun removeEventsByTimestamps(
        successDeleteTimestamps: ArrayList<String>,
        failDeleteTimestamps: ArrayList<String>
    ) {
        MethodTrace.enter(90332)
        // Removes failed timestamps from the caller's list first: with success [a, b, c] and fail
        // [b], only a and c are removed.
        successDeleteTimestamps.removeAll(failDeleteTimestamps.toSet())
        val timestampSet = HashSet<String>().apply {
            addAll(successDeleteTimestamps)
        }

        getRecordGroupList().let { groupList ->
            downloadList.addAll(ArrayList(timestampSet))
            // Events match by their start time as a string; groups left empty are dropped, and the
            // selection map is rebuilt over the rest.
            groupList.forEach {
                it.itemInfos.removeAll { timestampSet.contains(it.startTimeStamp.toString()) }
            }
            groupList.removeAll { it.itemInfos.isEmpty() }
            initSelectionMap()
        }
        MethodTrace.exit(90332)
    }

    fun removeExportEvents(deleteList: ArrayList<String>) {
        MethodTrace.enter(90377)
        // Each matched timestamp is taken out of deleteList at its first match. With deleteList
        // ["100"] and two events starting at 100, only the first is removed, and the entries left
        // over were not found.
        exportGroups.forEach { group -> group.itemInfos.removeAll { deleteList.contains(it.startTimeStamp.toString()).also { x -> if (x) deleteList.remove(it.startTimeStamp.toString()) } } }
        MethodTrace.exit(90377)
    }

    fun saveLatestCheckedTimestamp(time: Long) {
        MethodTrace.enter(90376)
        // The key is per account, device and channel, with a negative channel clamped to 0.
        val key = String.format(
            "account%s_deviceID%s_channelID%d_latest_checked_security_bulletin_timestamp",
            accountService.getCloudUserId(), cloudDeviceId, channelId.coerceAtLeast(0)
        )
        val old = SPUtils.getLong(BaseApplication.BASEINSTANCE, key, 0)
        val new = TPTimeUtils.ignoreTimeInADay(time).timeInMillis
        // Stores the new day start only when it falls on a later day than the stored one. A later
        // event on the same day writes nothing; a missing key reads as 0.
        if (new > TPTimeUtils.ignoreTimeInADay(old).timeInMillis) {
            SPUtils.putLong(BaseApplication.BASEINSTANCE, key, new)
        }
        MethodTrace.exit(90376)
    }

    // The loaded month groups become the shown list; the selection map is rebuilt over them.
    private fun updateRecordGroupListInfos(groups: ArrayList<CloudStorageRecordGroupInfo>) {
        PlaybackCache.cloudStorageRecordGroupsWeekly = groups
        initSelectionMap()
    }

    /**
     * The played frame as the time axis selects it (its index and highlight timestamp), posted when
     * the player's time reaches another frame.
     */
    fun getFramePictureData(): LiveData<FramePicture> = framePictureData

    /**
     * Recomputes the frame for each player status. It publishes only non-negative indexes that are
     * not equal to the held value; a null play time gives -1 and is skipped.
     */
    private val framePictureData = MediatorLiveData<FramePicture>().apply {
        addSource(playerStatusLiveSource) { status ->
            val index = timeToIndex(status?.playTime)
            val picture = FramePicture(index, "", highlightTimestamps.getOrNull(index) ?: 0L)
            if (index >= 0 && picture != value) {
                value = picture
            }
        }
    }

    companion object
}
