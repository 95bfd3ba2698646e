/*
 * Drives a multi-window screen for recorded video. It asks a PlaybackManager to search a day's
 * recordings or switch to another day, receives that manager's play and search callbacks through
 * PlaybackListener, and turns them into window-controller calls and LiveData for the UI. Date
 * changes and searches run one at a time on a single-thread dispatcher. A lock-guarded reference
 * count keeps the manager alive until every pending request, and the view model itself, has
 * released it. Search results come back as flat event arrays, are filtered to the selected day,
 * split into per-type time pieces and cached in EventsCacheInfo. Callbacks whose date differs from
 * the selected day are ignored.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.PlaybackManager
import com.jaltatia.tpplayimplement.ui.VideoViewModel
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEvents
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.util.TPTimeUtils
import app.device.DeviceInfo2
import app.res.common.PlaybackListener
import app.adapter.PlaybackSpeedAdapter
import app.res.common.PlaybackCallback
import app.devicehelper.UiHelper
import com.jaltatia.tplibcomm.app.BaseApplication
import app.motor.ServiceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.ViewIds
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import com.jaltatia.thread.TPThreadUtils
import kotlinx.coroutines.NonCancellable
import tracelog.MethodTrace
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.jaltatia.tplibcomm.constant.PlayConstants
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart

@Suppress("EXPERIMENTAL_API_USAGE")
open class PlaybackBaseViewModel : VideoViewModel(), PlaybackListener {

    companion object {
        val TAG: String = PlaybackBaseViewModel::class.java.simpleName

        /**
         * Whitelist read only by isSupportedEventType; membership is a plain set lookup on the
         * given view id.
         */
        private val supportedEventTypes = hashSetOf(
            ViewIds.Ed,
            ViewIds.T2,
            ViewIds.Dd,
            ViewIds.S2,
            ViewIds.Cd,
            ViewIds.Hd,
            ViewIds.s5,
            ViewIds.r5,
            ViewIds.Fd,
            ViewIds.q5,
            ViewIds.o5,
            ViewIds.N4,
            ViewIds.O4,
            ViewIds.G4,
            ViewIds.H4,
            ViewIds.J4,
            ViewIds.n5,
            ViewIds.W4
        )
        //用于分析搜索video事件的单线程调度器，队列满时丢弃最旧的任务
        object SearchDispatcherFactory : Function0<ExecutorCoroutineDispatcher> {
            override fun invoke(): ExecutorCoroutineDispatcher {
                MethodTrace.enter(65387)
                val dispatcher = createSearchDispatcher()
                MethodTrace.exit(65387)
                return dispatcher
            }

            // One worker thread and a queue of capacity 1. With task A running and B waiting,
            // submitting C drops B, so only the newest pending analysis survives.
            fun createSearchDispatcher(): ExecutorCoroutineDispatcher {
                MethodTrace.enter(65385)
                val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
                    1, 1, 0L, TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue<Runnable>(1), "AnalyzeSearchEventsThread",
                    ThreadPoolExecutor.DiscardOldestPolicy()
                )
                MethodTrace.exit(65385)
                return dispatcher
            }
        }
    }

    /**
     * Kept so that playCallback can pass the last chosen speed to setPlaybackParams whenever
     * playback restarts.
     */
    private var speedNumerator = 1
    private var speedDenominator = 1

    /** This phone's terminal id, which the playback manager's requests carry (as the other playback managers are made). */
    val terminalUUID: String by lazy { UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE) }

    /**
     * Selected day in milliseconds. Callbacks carry their date in seconds and are compared against
     * this value divided by 1000.
     */
    private var currentDate = 0L

    /**
     * Read only by shouldSkipSearch; while true, a search is never skipped.
     */
    private var searchPending = false

    private var motionEventEnabled = true
    private var allEventsEnabled = true
    private var humanEventEnabled = true
    private var carEventEnabled = true
    private var petEventEnabled = true
    private var personEventEnabled = true
    private var aovEventEnabled = true
    private var lowFpsEventEnabled = true

    /**
     * Defaults carry ids 173 and 176, the same codes analyzeSearchedEvents files as person and
     * pet. Both have subId 0, so getTpObjectIdList drops them until setTpObjectIds replaces this
     * list.
     */
    private var tpObjectIds: List<TPObjectId> = mutableListOf(
        TPObjectId(173, mutableListOf(0)),
        TPObjectId(176, mutableListOf(0))
    )

    /**
     * Set by play callback operations 1 and 2, and cleared by operation 0 and by every new date
     * request. It decides whether changePlaybackDate only switches days or runs a full search, and
     * whether getCachedStatus hides the real status.
     */
    private var isPlaybackActive = false
    /**
     * Becomes true after the first operation-1 callback has configured the windows; later starts
     * call play instead of reconfiguring.
     */
    var isStarted = false

    /**
     * Holds the latest type-change refresh so that a newer change can cancel it.
     */
    private var eventInfoJob: Job? = null

    /**
     * Built on first access from device 0, so deviceIDs and the list type must already be set by
     * then. Registering this view model as the fetch callback routes the manager's results to
     * onEventRange and onPlaybackEvent. getPlaybackMode is open, so subclasses pick the mode.
     */
    val playbackManager by lazy {
        PlaybackManager(
            getDeviceID(0),
            getListType3(),
            terminalUUID,
            getPlaybackMode()
        ).apply {
            setFetchEventListCallback(this@PlaybackBaseViewModel)
        }
    }

    // 回放管理器的引用计数，归零时释放
    private var refCount = 1

    private val calendarDayLive = MutableLiveData<Int>()

    private val searchStatusLive = MutableLiveData<SearchVideoUIModel>()

    private val playerStatusLive: MutableLiveData<Pair<Int, PlayerAllStatus>> =
        MutableLiveData()

    private val eventRecordTriggerLive: MutableLiveData<Boolean> = MutableLiveData()

    private val eventInfoChangedLive: MutableLiveData<Boolean> = MutableLiveData()

    private val eventsCache = EventsCacheInfo()

    /**
     * Jobs started by search callbacks, kept so that cancelSearchJobs and onCleared can cancel
     * those still running.
     */
    private val eventsCacheList = CopyOnWriteArrayList<Job>()

    /**
     * -1 means no window has been chosen; playCallback reapplies a chosen window after the first
     * configuration.
     */
    private var selectedWindowIndex = -1

    /**
     * A blank status returned by getCachedStatus while playback is inactive.
     */
    private val emptyPlayerStatus = PlayerAllStatus()

    /**
     * Single thread, so date changes and searches reach the manager one at a time and in
     * submission order.
     */
    private val playbackDispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    /**
     * Single thread for event analysis. Closed in onCleared together with playbackDispatcher.
     */
    val eventSearchDispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    /**
     * Window indexes 0..n-1 for all devices, e.g. three devices give [0, 1, 2]. Computed once, on
     * first use.
     */
    val channelIndexes: IntArray by lazy {
        IntArray(deviceIDs.size) { it }
    }

    fun getCalendarLiveData(): LiveData<Int> {
        return calendarDayLive
    }

    fun getSearchStatusLiveData(): LiveData<SearchVideoUIModel> {
        return searchStatusLive
    }

    fun getPlayerStatusLiveData(): LiveData<Pair<Int, PlayerAllStatus>> {
        return playerStatusLive
    }

    fun getEventRecordTriggerLiveData(): LiveData<Boolean> {
        return eventRecordTriggerLive
    }

    fun getEventInfoChangedLiveData(): LiveData<Boolean> {
        return eventInfoChangedLive
    }

    fun getEventsCache(): EventsCacheInfo {
        return eventsCache
    }

    /**
     * True only when updateHasEventsOnDateMap recorded a positive event count for that index; a
     * missing key gives false.
     */
    fun isEventCachedForWindow(index: Int): Boolean {
        return eventsCache.hasEventsOnDateMap[index] == true
    }

    fun getPlaybackDate(): Long {
        return currentDate
    }

    fun getPlayingDate(): Long {
        return currentDate
    }

    override fun getSelectedWindowIndex(): Int {
        return selectedWindowIndex
    }

    /**
     * Stores the index and forwards it to the window controller, so both stay in step.
     */
    fun setSelectedWindowIndex(index: Int) {
        selectedWindowIndex = index
        getWindowController().setSelectedWindow(index)
    }

    /**
     * Human, car, AOV and low-FPS support are checked over the current channel list; person and
     * pet come from device-wide flags. analyzeSearchedEvents uses this map to decide which typed
     * list a piece joins.
     */
    fun getEventTypeConfig(): Map<DetectType, Boolean> {
        return hashMapOf(
            DetectType.HUMAN to isHumanEnabledForChannels(),
            DetectType.CAR to isCarEnabledForChannels(),
            DetectType.AOV to isAovEnabledForChannels(),
            DetectType.LOW_FPS to isLowFpsEnabledForChannels(),
            DetectType.PERSON to isPprSupported(),
            DetectType.PET to isPtrSupported()
        )
    }

    /**
     * Sums one bit per enabled switch. With every switch on, the result is 0x1 + 0x2 + 0x4 + 0x8 +
     * 0x10 + 0x20 + 0x80 + 0x100 = 0x1BF; bit 0x40 is never set. The mask drives getEventTypes and
     * getEventListArray.
     */
    fun getEventTypeFlags(): Int {
        return (if (motionEventEnabled) 0x0001 else 0) +
                (if (allEventsEnabled) 0x0002 else 0) +
                (if (isHumanEventEnabled()) 0x0004 else 0) +
                (if (isCarEventEnabled()) 0x0008 else 0) +
                (if (isAovEventEnabled()) 0x0010 else 0) +
                (if (isLowFpsEventEnabled()) 0x0020 else 0) +
                (if (isPetEventEnabled()) 0x0080 else 0) +
                (if (isPersonEventEnabled()) 0x0100 else 0)
    }

    fun isMotionEventEnabled(): Boolean {
        return motionEventEnabled
    }

    /**
     * Every setter in this group stores the flag and then calls updateEventTypes, so the windows'
     * event filter changes at once.
     */
    fun setMotionEventEnabled(enabled: Boolean) {
        motionEventEnabled = enabled
        updateEventTypes()
    }

    fun isAllEventsEnabled(): Boolean {
        return allEventsEnabled
    }

    fun setAllEventsEnabled(enabled: Boolean) {
        allEventsEnabled = enabled
        // 设备不支持人形/车辆检测时，跟随全部事件开关
        if (!isHumanEnabledForChannels()) {
            humanEventEnabled = allEventsEnabled
        }
        if (!isCarEnabledForChannels()) {
            carEventEnabled = allEventsEnabled
        }
        updateEventTypes()
    }

    fun isHumanEventEnabled(): Boolean {
        return humanEventEnabled
    }

    fun setHumanEventEnabled(enabled: Boolean) {
        humanEventEnabled = enabled
        updateEventTypes()
    }

    fun isCarEventEnabled(): Boolean {
        return carEventEnabled
    }

    fun setCarEventEnabled(enabled: Boolean) {
        carEventEnabled = enabled
        updateEventTypes()
    }

    fun isAovEventEnabled(): Boolean {
        return aovEventEnabled
    }

    fun setAovEventEnabled(enabled: Boolean) {
        aovEventEnabled = enabled
        updateEventTypes()
    }

    fun isLowFpsEventEnabled(): Boolean {
        return lowFpsEventEnabled
    }

    fun setLowFpsEventEnabled(enabled: Boolean) {
        lowFpsEventEnabled = enabled
        updateEventTypes()
    }

    fun isPetEventEnabled(): Boolean {
        return petEventEnabled
    }

    fun setPetEventEnabled(enabled: Boolean) {
        petEventEnabled = enabled
        updateEventTypes()
    }

    fun isPersonEventEnabled(): Boolean {
        return personEventEnabled
    }

    fun setPersonEventEnabled(enabled: Boolean) {
        personEventEnabled = enabled
        updateEventTypes()
    }

    /**
     * Turns the current flag mask into the manager's event-type list and exclude set, and applies
     * both to the windows of device 0.
     */
    fun updateEventTypes() {
        val eventTypes: PlaybackEventTypeList = playbackManager.getEventTypes(getEventTypeFlags())
        getWindowController().updatePlaybackEventType(getDeviceID(0), eventTypes.eventTypes, eventTypes.exclude)
    }

    /**
     * Runs on Main before each new date request. It resets the UI status to -1, empties the cache
     * and cancels the refresh job and all pending search-callback jobs, so that no result from the
     * old day can land in the new cache.
     */
    fun cancelSearchJobs() {
        searchStatusLive.postValue(SearchVideoUIModel(-1, 0))
        eventsCache.clearCache()

        eventInfoJob?.cancel()
        eventsCacheList.forEach {
            it.cancel()
        }
        eventsCacheList.clear()
    }

    open fun isCloudTipNeeded(context: Context): Boolean {
        return isCloudTipNeeded(context, getCurrentDevice().channelID)
    }

    /**
     * Needs three things: a cloud-storage state of 5, 3 or 0; a stored last-shown day that differs
     * from the start of today; and a device without LTE support. NVRs keep the stored day per
     * channel, other devices per device, and 0 is read when nothing was stored.
     */
    fun isCloudTipNeeded(context: Context, channelIndex: Int): Boolean {
        val devId = getCurrentDevice().cloudDeviceID
        val info: CloudStorageServiceInfo? =
            ServiceRegistry.serviceService.getCloudStorageServiceInfo(devId, channelIndex)
        val onPay = (info != null && info.state == 5)
                || (info != null && info.state == 3)
                || (info != null && info.state == 0)

        val nowTimeMills =
            TPTimeUtils.ignoreTimeInADay(
                TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            ).timeInMillis
        val lastShowTimeMills = if (getCurrentDevice().isNVR) {
            SPUtils.getLong(
                context,
                String.format("deviceID%s_channelID%d_cloud_storage_open_tips_in_nvr_channels", devId, channelIndex),
                0
            )
        } else {
            SPUtils.getLong(
                context,
                String.format("deviceID%s_cloud_storage_open_tips", devId),
                0
            )
        }

        return onPay && lastShowTimeMills != nowTimeMills && !getCurrentDevice().isSupportLTE
    }

    /**
     * Each call gives back one hold taken in changePlaybackDate, devSearchVideo, inquireCalendar
     * or the initial count. The manager is de-initialised exactly when the count reaches zero.
     */
    fun releaseManagerIfUnused() {
        synchronized(this) {
            refCount--
            if (refCount == 0) {
                playbackManager.deInit()
            }
        }
    }

    /**
     * Device and config are read on Main first, then the work moves to the single-thread search
     * dispatcher. The returned list holds every channel, but only channel 0's events (valueAt(0))
     * are analysed and stored under key 0.
     */
    open suspend fun updateSearchedEventsInfo(): Pair<SparseArray<List<PlaybackSearchVideoItemInfo>>, AnalyzedEventsResult> {
        lateinit var deviceBean: DeviceInfo2
        lateinit var eventTypeConfig: Map<DetectType, Boolean>
        withContext(Dispatchers.Main) {
            deviceBean = getCurrentDevice()
            eventTypeConfig = getEventTypeConfig()
        }
        return withContext(eventSearchDispatcher) {
            val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
            calendar.timeInMillis = getPlaybackDate()
            UiHelper.clearTimeOfDay(calendar)
            val searchEventList = getEventListForDate(calendar)
            val result = AnalyzedEventsResult()
            result.appendEventResult(
                0,
                analyzeSearchedEvents(deviceBean, searchEventList.valueAt(0), calendar, 0, eventTypeConfig)
            )
            Pair(searchEventList, result)
        }
    }

    /**
     * Cancelling the previous job first means only the latest type change writes the cache. The
     * false and true posts bracket the refresh, so observers can tell when new data is ready.
     */
    fun updateEventInfoAfterTypeChange() {
        eventInfoJob?.cancel()
        eventInfoJob = viewModelScope.launch {
            eventInfoChangedLive.postValue(false)
            val result = updateSearchedEventsInfo()
            eventsCache.videoList = result.first
            eventsCache.eventInfo = result.second
            eventInfoChangedLive.postValue(true)
        }
    }

    /**
     * The manager returns a flat array of triples: type, start and end, in seconds. An event is
     * kept when it starts in [dayStart, dayEnd) or ends in [dayStart+1, dayEnd]. With dayStart 0,
     * an event from -100 to 50 is kept, one ending exactly at 0 is not, and one from -100 to 90000
     * matches neither test.
     */
    fun getEventListForDate(calendar: Calendar): SparseArray<List<PlaybackSearchVideoItemInfo>> {
        val eventsArray = SparseArray<List<PlaybackSearchVideoItemInfo>>()
        val dayStart = (calendar.timeInMillis / 1000)
        val dayEnd = dayStart + 24 * 60 * 60

        deviceIDs.forEachIndexed { index, _ ->
            val videoList = mutableListOf<PlaybackSearchVideoItemInfo>()
            val eventInfoList =
                playbackManager.getEventListArray(
                    getEventTypeFlags(),
                    channelIDs[index],
                    tpObjectIds
                )

            for (i in 0 until eventInfoList.size / 3) {
                val offset = i * 3
                val eventType = eventInfoList[offset].toInt()
                val eventStartTime = eventInfoList[offset + 1]
                val eventEndTime = eventInfoList[offset + 2]
                if ((dayStart <= eventStartTime && eventStartTime < dayEnd)
                    || (eventEndTime < dayEnd + 1 && eventEndTime >= dayStart + 1)
                ) {
                    videoList.add(PlaybackSearchVideoItemInfo(eventType, eventStartTime, eventEndTime))
                }
            }

            // Keyed by window index 0..n-1 in order; isNeedUpdate relies on these contiguous keys.
            eventsArray.append(index, videoList)
        }
        return eventsArray
    }

    /**
     * Stores, for each window, whether the manager reports at least one event on its channel.
     */
    fun updateHasEventsOnDateMap() {
        for (index in deviceIDs.indices) {
            val playbackEventNum = playbackManager.getPlaybackEventNum(channelIDs[index])
            eventsCache.hasEventsOnDateMap[index] = playbackEventNum > 0
        }
    }

    fun getEventsCacheArray(): SparseArray<List<PlaybackSearchVideoItemInfo>> {
        return eventsCache.videoList
    }

    fun getVideoListForChannel(index: Int): List<PlaybackSearchVideoItemInfo> {
        // Returns an empty list when the index has no entry.
        return eventsCache.videoList.get(index, ArrayList());
    }

    fun isAovEnabledForChannels(): Boolean {
        return getCurrentDevice().isChannelIdListSupported(channelIDs)
    }

    fun isCarEnabledForChannels(): Boolean {
        return getCurrentDevice().isChannelIdListValid(channelIDs)
    }

    fun isLowFpsEnabledForChannels(): Boolean {
        return getCurrentDevice().isSupportPlaybackLowFPS(channelIDs)
    }

    fun isHumanEnabledForChannels(): Boolean {
        return getCurrentDevice().isSupportPlaybackPPD(channelIDs)
    }

    fun isPprSupported(): Boolean {
        return getCurrentDevice().isSupportPlaybackPPR
    }

    fun isPtrSupported(): Boolean {
        return getCurrentDevice().isSupportPlaybackPTR
    }

    fun isChannelSupported(): Boolean {
        return ServiceRegistry.fileListService.isChannelSupported(getDeviceID(0), getChannelId(0))
    }

    /**
     * IPC devices use type 26 and NVRs use type 21; other device kinds never match.
     */
    fun isHumanDetectType(deviceBean: DeviceInfo2, type: Int): Boolean {
        return deviceBean.isIPC && type == 26 || deviceBean.isNVR && type == 21
    }

    /**
     * For each event that overlaps the selected day, this builds an [offset, end] pair in seconds
     * from midnight and adds it to videoPieces. It also adds the pair to the first matching typed
     * list. Motion (type 1) always matches; the other types need their DetectType enabled in
     * eventTypeConfig; anything else goes to defaultPieces. The two lists share the same IntArray.
     */
    fun analyzeSearchedEvents(
        deviceBean: DeviceInfo2,
        searchedResult: List<PlaybackSearchVideoItemInfo>,
        calendar: Calendar,
        searchKey: Int,
        eventTypeConfig: Map<DetectType, Boolean>
    ): AnalyzedEvents {
        TPLog.d(TAG, "analyzeSearchedEvents search key: $searchKey")
        val videoPieces = arrayListOf<IntArray>()

        val defaultPieces = arrayListOf<IntArray>()
        val motionPieces = arrayListOf<IntArray>()
        val humanPieces = arrayListOf<IntArray>()
        val carPieces = arrayListOf<IntArray>()
        val aovPieces = arrayListOf<IntArray>()
        val lowFpsPieces = arrayListOf<IntArray>()
        val personPieces = arrayListOf<IntArray>()
        val petPieces = arrayListOf<IntArray>()

        val startTime = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endTime = TPTimeUtils.getCalendarInGMTByTimeZone()

        TPLog.d(TAG, "analyzeSearchedEvents start!!! events num: ${searchedResult.size}")
        val dayEndMillis = calendar.timeInMillis + 86400000
        searchedResult.forEach {
            startTime.timeInMillis = (it.startTime * 1000)
            endTime.timeInMillis = (it.endTime * 1000)

            if (endTime.timeInMillis > calendar.timeInMillis &&
                startTime.timeInMillis < dayEndMillis
            ) {
                // Seconds since midnight of the event's start, read in the calendar's time zone,
                // e.g. 01:02:03 gives 3723.
                var eventTime =
                    startTime[Calendar.HOUR_OF_DAY] * 3600 + startTime[Calendar.MINUTE] * 60 + startTime[Calendar.SECOND]
                TPTimeUtils.setStartTimeInDay(startTime)

                // An event that began on an earlier day is clipped to start at offset 0.
                if (startTime.timeInMillis < calendar.timeInMillis) eventTime = 0

                // duration adds eventTime back, so the second value is really the end offset in
                // seconds from midnight, e.g. start 3723 lasting 600 s gives 4323; a clamped event
                // counts only its part in this day.
                val duration = (it.endTime - maxOf(it.startTime, calendar.timeInMillis / 1000) + eventTime).toInt()
                val type = it.type
                val piece = intArrayOf(eventTime, duration)
                videoPieces.add(piece)

                when {
                    type == 0x01 -> motionPieces.add(piece)
                    isHumanDetectType(deviceBean, type)
                            && eventTypeConfig[DetectType.HUMAN] == true -> humanPieces.add(piece)
                    type == 27 && eventTypeConfig[DetectType.CAR] == true -> carPieces.add(piece)
                    type == 144 && eventTypeConfig[DetectType.AOV] == true -> aovPieces.add(piece)
                    type == 148 && eventTypeConfig[DetectType.LOW_FPS] == true -> lowFpsPieces.add(piece)
                    type == 173 && eventTypeConfig[DetectType.PERSON] == true -> personPieces.add(piece)
                    type == 176 && eventTypeConfig[DetectType.PET] == true -> petPieces.add(piece)
                    else -> defaultPieces.add(piece)
                }
            }
        }

        val events = AnalyzedEvents(
            videoPieces,
            defaultPieces,
            motionPieces,
            humanPieces,
            carPieces,
            aovPieces,
            lowFpsPieces,
            personPieces,
            petPieces
        )

        TPLog.d(TAG, "analyzeSearchedEvents end!!! res num: ${events.getEventNum()}")

        return events
    }

    fun setSearchPending(searchPending: Boolean) {
        this.searchPending = searchPending
    }

    open fun isDestroyOnExit(): Boolean {
        return true
    }

    /**
     * Keeps only ids whose subIds lack 0, so the default list yields an empty result.
     */
    fun getTpObjectIdList(): List<TPObjectId> {
        val ids = ArrayList<TPObjectId>()
        for (tpObjectId in tpObjectIds) {
            if (!tpObjectId.subIds.contains(0)) {
                ids.add(tpObjectId)
            }
        }
        return ids
    }

    fun setTpObjectIds(ids: List<TPObjectId>) {
        tpObjectIds = ids
    }

    /**
     * A search is skipped when no speed adapter exists, or when normal speed is selected, no
     * search is pending and the current play time on channel 0 falls inside no enabled AOV or
     * low-FPS event.
     */
    fun shouldSkipSearch(scale: PlaybackSpeedAdapter?): Boolean {
        val openAOVEventForCurChannel =
            (isAovEnabledForChannels() && isAovEventEnabled() || isLowFpsEnabledForChannels() && isLowFpsEventEnabled())
                    && containsEventType(listOf(DetectType.AOV, DetectType.LOW_FPS), getVideoListForChannel(0))
        return (scale == null) || (scale.isNormalSelected && (!searchPending) && (!openAOVEventForCurChannel))
    }

    /**
     * playbackTime2 is in milliseconds and is turned into seconds. Returns true for the first
     * event whose [start, end] covers that second, both ends included, and whose type equals a
     * target's detect code for this device kind.
     */
    fun containsEventType(targetTypes: List<DetectType>, videoList: List<PlaybackSearchVideoItemInfo>): Boolean {
        val playbackTimeSecond: Long = playbackTime2 / 1000
        val isIpc = getCurrentDevice().isIPC

        val iterator = videoList.iterator()
        while (iterator.hasNext()) {
            if (iterator.hasNext()) {
                val next = iterator.next()
                val timeValid = next.startTime <= playbackTimeSecond && next.endTime >= playbackTimeSecond
                val containsEvent = targetTypes.map { it.getDetectCode(isIpc) }.contains(next.type)
                if (timeValid && containsEvent) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * With playback active, the manager only switches to the new date; otherwise a full search
     * runs. mPlaybackDate is set before the launch, so that when several requests queue on the
     * single thread, only the newest does the work and the others just give back their hold.
     */
    fun changePlaybackDate(date: Long) {
        TPLog.d(TAG, "changePlaybackDate: date = $date")
        if (isPlaybackActive) {
            currentDate = date
            isPlaybackActive = false
            playbackManager.cancelFetchEvent()
            synchronized(this) { refCount++ }
            mPlaybackDate = date
            // ATOMIC means the coroutine cannot be cancelled before it starts running, so the
            // matching release inside it still runs and the count stays balanced.
            viewModelScope.launch(playbackDispatcher, start = CoroutineStart.ATOMIC) {
                changePlaybackDateCoroutine(date)
            }
        } else {
            devSearchVideo(date)
        }
    }

    fun devSearchVideo(date: Long) {
        TPLog.d(TAG, "devSearchVideo: date = $date")
        currentDate = date
        isPlaybackActive = false
        playbackManager.cancelFetchEvent()
        synchronized(this) { refCount++ }
        mPlaybackDate = date
        viewModelScope.launch(playbackDispatcher, start = CoroutineStart.ATOMIC) {
            devSearchVideoCoroutine(date)
        }
    }

    /**
     * Dates are passed in seconds. The manager call runs on IO, and the day result is posted to
     * calendarDayLive. finally gives back the hold even on failure or cancellation.
     */
    fun inquireCalendar(startDate: Long, endDate: Long) {
        TPLog.d(TAG, "inquireCalendar: startDate = $startDate, endDate = $endDate")
        synchronized(this) { refCount++ }
        viewModelScope.launch {
            try {
                val days = withContext(Dispatchers.IO) {
                    playbackManager.inquireCalendar(startDate / 1000, endDate / 1000, channelIDs)
                }
                calendarDayLive.postValue(days)
            } finally {
                releaseManagerIfUnused()
            }
        }
    }

    /**
     * date is in milliseconds and is passed to the manager in seconds.
     */
    fun hasEventsOnDate(date: Long): Boolean {
        return playbackManager.hasEventsOnDate(date / 1000)
    }

    // 从结束日期逐天向前查找
    fun hasEventsInRange(startDate: Long, endDate: Long): Boolean {
        // E.g. a range of two days checks endDate, then endDate minus one day, then startDate, and
        // stops at the first hit.
        for (date in endDate downTo startDate step 86400000L) {
            if (hasEventsOnDate(date)) {
                return true
            }
        }
        return false
    }

    fun isDoorbellDevice(): Boolean {
        return getCurrentDevice().isBatteryDoorbell || getCurrentDevice().isDoorbellMate
    }

    open fun isSupportAudio(): Boolean {
        return getCurrentDevice().isSupportAudio
    }

    fun isSupportDownload(): Boolean {
        val deviceBean = getCurrentDevice()
        // List type 0 also counts linkage download; other list types need direct download support.
        return if (getListType3() == 0) {
            deviceBean.isDeviceSupportDownloadVideo || deviceBean.isSupportLinkageDownloadVideo
        } else {
            deviceBean.isDeviceSupportDownloadVideo
        }
    }

    fun isSupportThumbPieces(): Boolean {
        return getCurrentDevice().isSupportPlaybackThumbPieces
    }

    open fun isRecordPlanSupported(): Boolean {
        val deviceBean = getCurrentDevice()
        // Shared devices never qualify. An NVR needs deposit support and a subType other than 3;
        // other devices use their record-plan flag.
        return !deviceBean.isSharedDevice && if (deviceBean.isNVR) {
            deviceBean.subType != 3 && deviceBean.isSupportDeposit
        } else {
            deviceBean.isSupportRecordPlan
        }
    }

    /**
     * Channel status 2 or 3 gives a seek on the current stream. Any other status starts a new
     * play, but only while the page is active.
     */
    open fun playOrSeek(index: Int, time: Long) {
        val channelStatus = getPlayerStatus(index, false, false).channelStatus
        if (channelStatus != 2 && channelStatus != 3) {
            if (isPageActive()) {
                getWindowController().play(intArrayOf(index), time)
            }
        } else {
            getWindowController().seek(time)
        }
    }

    fun isSupportedEventType(id: Int): Boolean {
        return supportedEventTypes.contains(id)
    }

    fun getRecordDeviceId(): String {
        val deviceBean = getCurrentDevice()
        // List type 0 is identified by its cloud device id, other list types by MAC address.
        return if (deviceBean.listType == 0) deviceBean.cloudDeviceID else deviceBean.mac
    }

    /**
     * playbackTime2 is updated before seeking, so containsEventType and getCurrentPlayTime see the
     * new time at once.
     */
    fun seekTo(time: Long) {
        playbackTime2 = time
        getWindowController().seek(time)
    }

    fun playAt(time: Long) {
        getWindowController().play(channelIndexes, time)
    }

    /**
     * Posts false first to reset the trigger flag; handleChannelStatus posts true when the player
     * reports the matching bit.
     */
    fun recordTriggeredEvent(eventId: String, activity: Activity) {
        eventRecordTriggerLive.postValue(false)
        recordEvent(eventId, activity, null)
    }

    /**
     * Speed is applied to the selected window only, but it is stored for all later restarts.
     */
    open fun setPlaySpeed(numerator: Int, denominator: Int) {
        speedNumerator = numerator
        speedDenominator = denominator
        getWindowController().setSpeed(
            intArrayOf(getWindowController().selectedWindow),
            numerator,
            denominator
        )
    }

    fun getPlaybackScales(): ArrayList<PlaybackScaleBean> {
        return ServiceRegistry.deviceInfoServiceForPlay.getPlaybackScales(getDeviceID(0), getListType3())
    }

    /**
     * Across all channels this takes the earliest non-zero start and the latest non-zero end, with
     * 0 meaning none. E.g. [100,200], [0,0] and [50,150] give [50,200]. Values are in seconds;
     * callers multiply by 1000.
     */
    fun getPlaybackTimeRange(): LongArray {
        val range = longArrayOf(0L, 0L)
        for (channelId in channelIDs) {
            val playbackTime = playbackManager.getPlaybackTime(channelId)
            val startTime = playbackTime[0]
            if (startTime != 0L && (range[0] == 0L || startTime < range[0])) {
                range[0] = startTime
            }
            val endTime = playbackTime[1]
            if (endTime != 0L && (range[1] == 0L || endTime > range[1])) {
                range[1] = endTime
            }
        }
        return range
    }

    open fun getPlaybackMode(): PlaybackCallback {
        return PlaybackCallback.Unset
    }

    // 当前播放时间与所选日期同一天时返回播放时间，否则返回所选日期
    fun getCurrentPlayTime(): Long {
        val playCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        playCalendar.timeInMillis = playbackTime2
        val dateCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        dateCalendar.timeInMillis = currentDate
        return if (playCalendar[Calendar.YEAR] == dateCalendar[Calendar.YEAR]
            && playCalendar[Calendar.DAY_OF_YEAR] == dateCalendar[Calendar.DAY_OF_YEAR]
        ) {
            playbackTime2
        } else {
            currentDate
        }
    }

    // 播放回调
    override fun onEventRange(
        deviceId: String,
        operation: Int,
        time: Long,
        date: Long
    ) {
        TPLog.d(TAG, "playCallback, operation = $operation, date = $date")
        // The work moves to the view-model scope, which runs onPlaybackCallback on the scope's
        // dispatcher.
        viewModelScope.launch {
            onPlaybackCallback(operation, date, time)
        }
    }

    // 搜索回调
    override fun onPlaybackEvent(
        deviceId: String,
        status: Int,
        error: Int,
        date: Long
    ) {
        TPLog.d(TAG, "searchVideoCallback: status = $status, error = $error, date = $date")
        // The job is recorded so that a new date or onCleared can cancel a search result still
        // being processed.
        val cacheJob = viewModelScope.launch {
            searchVideoCallback(status, error, date)
        }
        eventsCacheList.add(cacheJob)
    }

    open fun onPlaybackCallback(operation: Int, date: Long, time: Long) {
        playCallback(operation, date, time)
    }

    override fun getDeviceID(index: Int): String {
        val ids = deviceIDs
        // Out-of-range indexes give an empty id, as the two getters below give -1 and an empty
        // name.
        return if (index in 0..ids.size - 1) {
            ids[index]
        } else {
            ""
        }
    }

    override fun getChannelId(index: Int): Int {
        val ids = channelIDs
        return if (index >= 0 && index < ids.size) ids[index] else -1
    }

    override fun getDeviceName(index: Int): String {
        val names = getDeviceNames()
        return if (index >= 0 && index < names.size) names[index] else ""
    }

    override fun getCachedStatus(index: Int, getPlayingStream: Boolean): PlayerAllStatus {
        // Order matters: a pending wake-up status wins first. Next, while playback is inactive,
        // non-stream requests get the blank status. Only then is the cached status of the parent
        // class used.
        return if (!getPlayingStream && wakeUpTimers.indexOfKey(index) >= 0) {
            wakeUpTimers[index].wakeUpStatus
        } else if (!getPlayingStream && !isPlaybackActive) {
            emptyPlayerStatus
        } else {
            super.getCachedStatus(index, getPlayingStream)
        }
    }

    override fun isWindowLocked(index: Int): Boolean {
        return false
    }

    override fun isWindowOccupied(index: Int): Boolean {
        return true
    }

    override fun isNeedDoubleClick(): Boolean {
        return true
    }

    /**
     * Devices that support wake-up are woken first. Otherwise an allowed status starts a search
     * for the given time, or for the selected day when playTime is not positive; any other status
     * plays the windows directly.
     */
    override fun playWindow(index: Int, playTime: Long) {
        if (getDeviceBeanByIndex(index).isSupportWakeup) {
            scheduleWakeUp(index)
        } else {
            if (isWindowStatusAllowed(getPlayerStatus(index, false))) {
                devSearchVideo(if (playTime > 0) playTime else currentDate)
            } else {
                getWindowController().play(channelIndexes, playTime)
            }
        }
    }

    /**
     * Same rule as playWindow, but at the current play time, and with forcePlay instead of play.
     */
    override fun retryPlay(index: Int) {
        if (isWindowStatusAllowed(getPlayerStatus(index, false))) {
            devSearchVideo(playbackTime2)
        } else {
            getWindowController().forcePlay(channelIndexes, playbackTime2)
        }
    }

    override fun resumePlay() {
        if (getCurrentDevice().isSupportWakeup && isPageActive()) {
            scheduleWakeUp(getCurrentWindowIndex())
        } else {
            super.resumePlay()
        }
    }

    /**
     * With playback inactive, every status is allowed, so playWindow and retryPlay search again.
     * While active, only status 5 with finish reason 8 or 71 allows a new search.
     */
    fun isWindowStatusAllowed(playerAllStatus: PlayerAllStatus): Boolean {
        return if (isPlaybackActive) {
            (playerAllStatus.channelStatus == 5
                    && (playerAllStatus.channelFinishReason == 8 || playerAllStatus.channelFinishReason == 71))
        } else {
            true
        }
    }

    /**
     * Window playback is stopped before the parent class stops the microphone.
     */
    override fun stopMicrophone(index: Int) {
        getWindowController().stop(intArrayOf(index))
        super.stopMicrophone(index)
    }

    override fun handleChannelStatus(index: Int, videoPlayerStatus: PlayerAllStatus) {
        super.handleChannelStatus(index, videoPlayerStatus)
        // Bit 0x20 forwards the whole status to the UI; bit 0x80000 raises the event-record
        // trigger.
        if ((videoPlayerStatus.statusChangeModule and 0x20) > 0) {
            playerStatusLive.postValue(Pair(index, videoPlayerStatus))
        }
        if ((videoPlayerStatus.statusChangeModule and 0x80000) > 0) {
            eventRecordTriggerLive.postValue(true)
        }
    }

    override fun getStatisticsPageName(): String {
        return "playback"
    }

    /**
     * Adds the record device id only when the caller did not supply devId.
     */
    override fun recordEvent(eventId: String, activity: Activity, params: HashMap<String, String>?) {
        val map = params ?: HashMap()
        if (!map.containsKey("devId")) {
            map["devId"] = getRecordDeviceId()
        }
        DataRecordUtils.trackEventOnActivity(eventId, activity, map)
    }

    /**
     * Order: destroy the windows, cancel every job, close both dispatchers, stop event fetching,
     * give back the initial manager hold, then empty the cache. Pending date coroutines still hold
     * their own references, so deInit may run after this method returns.
     */
    public override fun onCleared() {
        if (isDestroyOnExit()) {
            getWindowController().destroy(channelIndexes)
        }

        eventInfoJob?.cancel()
        eventInfoJob = null

        eventsCacheList.forEach {
            it.cancel()
        }
        eventsCacheList.clear()

        playbackDispatcher.close()
        eventSearchDispatcher.close()

        isStarted = false

        playbackManager.cancelFetchEvent()

        releaseManagerIfUnused()

        eventsCache.clearCache()

        super.onCleared()
    }

    /**
     * status -1 means no search result yet; otherwise it holds the last search operation.
     */
    data class EventsCacheInfo(
        var eventInfo: AnalyzedEventsResult = AnalyzedEventsResult(),
        var videoList: SparseArray<List<PlaybackSearchVideoItemInfo>> =
            SparseArray<List<PlaybackSearchVideoItemInfo>>(),
        var status: Int = -1,
        val hasEventsOnDateMap: HashMap<Int, Boolean> = HashMap<Int, Boolean>()
    ) {
        fun clearCache() {
            eventInfo.clear()
            videoList.clear()
            status = -1
            hasEventsOnDateMap.clear()
        }

        /**
         * Returns true when the channel count changed, when any channel gained videos or analysed
         * pieces, or when the piece count is equal but the last piece's start or end moved. Fewer
         * items alone never cause an update. Keys are walked as 0 until size, matching the
         * contiguous keys built by getEventListForDate.
         */
        fun isNeedUpdate(
            videoList: SparseArray<List<PlaybackSearchVideoItemInfo>>,
            analyzeEventList: SparseArray<ArrayList<IntArray>>
        ): Boolean {
            if (videoList.size() != this.videoList.size()) {
                return true
            }
            for (key in 0 until videoList.size()) {
                val allEventList = analyzeEventList.get(key, ArrayList())
                val originAllEventList = eventInfo.allRecordLists.get(key, ArrayList())
                if (this.videoList.get(key, ArrayList()).size < videoList.get(key, ArrayList()).size
                    || allEventList.size > originAllEventList.size
                ) {
                    return true
                }
                // 数量相同时比较最后一段事件是否变化
                if (originAllEventList.isNotEmpty() && allEventList.isNotEmpty()
                    && allEventList.size == originAllEventList.size
                ) {
                    val originLast = originAllEventList.last()
                    val last = allEventList.last()
                    if (originLast.size > 1 && last.size > 1
                        && (originLast[0] != last[0] || originLast[1] != last[1])
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Status -1 is posted by cancelSearchJobs; other values are search operations passed through
     * from searchVideoCallback.
     */
    data class SearchVideoUIModel(
        val status: Int,
        val error: Int
    )


    /**
     * Date of the newest request. Queued coroutines whose date no longer matches skip their work.
     */
    var mPlaybackDate:Long = -1L

    /**
     * A stale request only gives back its hold. Otherwise it clears old search state on Main, then
     * asks the manager to switch to the date in seconds, and finally gives back the hold.
     * NonCancellable lets that release run even after cancellation.
     */
    private suspend fun changePlaybackDateCoroutine(date: Long) {
        MethodTrace.enter(65481)
        TPLog.d(TAG, "changePlaybackDate: Dispatchers.SearchVideoThread, date = $date")
        if (date != mPlaybackDate) {
            withContext(NonCancellable) {
                releaseManagerIfUnused()
            }
            MethodTrace.exit(65481)
            return
        }
        try {
            withContext(Dispatchers.Main) {
                cancelSearchJobs()
            }
            playbackManager.changePlaybackDate(date / 1000, channelIDs)
        } finally {
            withContext(NonCancellable) {
                releaseManagerIfUnused()
            }
        }
        MethodTrace.exit(65481)
    }

    /**
     * Same flow as changePlaybackDateCoroutine, but it runs a full event fetch for the date
     * instead of a date switch.
     */
    private suspend fun devSearchVideoCoroutine(date: Long) {
        MethodTrace.enter(65569)
        TPLog.d(TAG, "devSearchVideo: Dispatchers.SearchVideoThread, date = $date")
        if (date != mPlaybackDate) {
            withContext(NonCancellable) {
                releaseManagerIfUnused()
            }
            MethodTrace.exit(65569)
            return
        }
        try {
            withContext(Dispatchers.Main) {
                cancelSearchJobs()
            }
            playbackManager.fetchEventList(date / 1000, channelIDs)
        } finally {
            withContext(NonCancellable) {
                releaseManagerIfUnused()
            }
        }
        MethodTrace.exit(65569)
    }


    /**
     * Handles the play callback of the playback manager and updates the window controller.
     *
     * Operation 0 stops playback, 1 starts it and 2 updates the playback time.
     */
    fun playCallback(operation: Int, date: Long, timestamp: Long) {
        TPLog.d(TAG, "playCallback, Dispatchers.Main operation = $operation, date = $date")
        // date is in seconds; a callback for any other day is dropped.
        if (date != getPlaybackDate() / 1000) {
            return
        }
        when (operation) {
            0 -> {
                isPlaybackActive = false
                getWindowController().stop(channelIndexes)
            }
            1 -> {
                isPlaybackActive = true

                val eventTypes = playbackManager.getEventTypes(getEventTypeFlags())
                var searchInterval = 0
                // Doorbells and channels with motion support use a search interval of 5; all
                // others use 0.
                getCurrentDevice().apply {
                    if (isBatteryDoorbell || isDoorbellMate || isChannelSupportMotion(channelID)) {
                        searchInterval = 5
                    }
                }
                val timeRange = getPlaybackTimeRange()
                val isCalendarSelectedToday = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                    TPTimeUtils.setStartTimeInDay(this)
                }.timeInMillis == getPlaybackDate()
                // True only when today is selected, the earliest recording starts at or before
                // today's midnight, and exactly one channel is shown.
                val isNextSearch =
                    if (isCalendarSelectedToday) timeRange.getOrNull(0)?.let { it * 1000 <= getPlaybackDate() } == true && channelIDs.size == 1 else false
                getWindowController().setPlaybackParams(
                    getDeviceID(0),
                    playbackManager.getPlaybackVersion().value(),
                    playbackManager.getClientID(),
                    eventTypes.eventTypes,
                    eventTypes.exclude,
                    speedNumerator,
                    speedDenominator,
                    searchInterval,
                    isNextSearch,
                    getTpObjectIdList()
                )
                getWindowController().setPlaybackTime(timeRange[0] * 1000L, timeRange[1] * 1000L)

                TPLog.d(
                    TAG,
                    "start playback, startTime = ${timeRange[0]}, endTime = ${timeRange[1]}, clientID = ${playbackManager.getClientID()}"
                )

                getWindowController().setTimestamp4Operation(timestamp)
                // Playback starts at the later of the selected midnight and the earliest
                // recording, e.g. a first recording at 02:00 gives 02:00.
                val offset = if (timeRange[0] * 1000L < getPlaybackDate()) getPlaybackDate() else timeRange[0] * 1000L

                // The first start configures every window with the device, channel and group ids.
                // Later starts just play from the offset.
                if (isStarted) {
                    getWindowController().play(channelIndexes, offset)
                } else {
                    getWindowController().updateMultiWindowConfig(
                        channelIDs.size,
                        IntArray(deviceIDs.size) { listType3 },
                        deviceIDs,
                        channelIDs,
                        groupIDs,
                        intArrayOf(-1),
                        booleanArrayOf(false),
                        offset,
                        0
                    )
                    if (getSelectedWindowIndex() >= 0) {
                        getWindowController().setSelectedWindow(getSelectedWindowIndex())
                    }
                    isStarted = true
                }
            }
            2 -> {
                isPlaybackActive = true
                getWindowController().setTimestamp4Operation(timestamp)
                val timeRange = getPlaybackTimeRange()
                getWindowController().setPlaybackTime(timeRange[0] * 1000L, timeRange[1] * 1000L)
            }
        }
    }

    /**
     * Handles the search video callback of the playback manager and updates the events cache and search status.
     */
    private suspend fun searchVideoCallback(operation: Int, error: Int, date: Long) {
        TPLog.d(TAG, "searchVideoCallback: Dispatchers.Main, status = $operation, error = $error, date = $date")

        if (date != getPlaybackDate() / 1000) {
            return
        }

        if (operation == 0) {
            // Operation 0 marks the selected window's cached status as 1.
            getCachedStatus(getSelectedWindowIndex(), false).channelStatus = 1
        } else if (operation == 1 || operation == 2) {
            updateSearchedEventsInfo()
                .let {
                    // Checked again because the date may have changed while the analysis was
                    // suspended, and an old result must not reach the cache.
                    if (date != getPlaybackDate() / 1000) {
                        return
                    }
                    getEventsCache().apply {
                        // The cache is replaced only when isNeedUpdate finds new or changed data,
                        // which avoids redraws for identical results.
                        if (isNeedUpdate(it.first, it.second.allRecordLists)) {
                            videoList = it.first
                            eventInfo = it.second
                        }
                    }
                }
            // Operation 2 alone records a negative error on the selected window and refreshes the
            // per-window event flags.
            if (operation == 2) {
                if (error < 0) {
                    getCachedStatus(getSelectedWindowIndex(), false).apply {
                        channelFinishCode = error
                        channelFinishReason = PlayConstants.playerErrorCode2FinishReason(
                            error,
                            !getCurrentDevice().isOnline
                        )
                        // Special case for channels not supporting playback.
                        val isChannelSupportPlayback = channelFinishReason != 42
                        channelStatus = if (isChannelSupportPlayback) {
                            5
                        } else {
                            4
                        }
                    }
                }
                updateHasEventsOnDateMap()
            }
        }
        // Assigned with value, not postValue, so it changes at once on the main thread.
        getEventsCache().status = operation
        val currentModel = searchStatusLive.value
        // Keep a status of 2 once it has been set.
        if (currentModel?.status != 2) {
            searchStatusLive.value = SearchVideoUIModel(operation, error)
        }
    }

    /**
     * One worker thread with an unbounded queue, so every submitted task runs in order and none is
     * dropped.
     */
    private object SearchVideoDispatcherFactory : () -> CoroutineDispatcher {
        override fun invoke(): CoroutineDispatcher = createSearchVideoDispatcher()

        // The maximum number of parallelism could be used to this dispatcher.
        private val MAX_THREAD_NUM = 1

        private fun createSearchVideoDispatcher(): CoroutineDispatcher {
            return TPThreadUtils.createDispatcherByThreadPool(
                1,
                MAX_THREAD_NUM,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                "SearchVideoThread"
            )
        }
    }
}
