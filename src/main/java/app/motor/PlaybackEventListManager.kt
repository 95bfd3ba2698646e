/*
 * Loads a camera's recorded events for one day, filters them by event type and turns them into
 * per-channel time ranges and hour groups for a playback timeline. Each device and channel pair
 * gets a PlaybackManager, shared through a reference count. onDeviceChanged must run first: it
 * records the ids, creates the manager and registers this object as its listener. loadEventList
 * and loadAllHours start a fetch on a single search thread. Results arrive in onPlaybackEvent,
 * which rebuilds the analysis on a second single thread and publishes it on the main thread into
 * the session that SessionStore currently selects. onChannelRemoved tears everything down and
 * closes both threads.
 */
package app.motor

import android.util.SparseArray
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.devicehelper.UiHelper
import app.eventlist.CloudEventListCallback
import eventlist.CloudEventListService
import app.eventlist.CloudEventListener
import app.res.common.PlaybackCallback
import app.res.common.PlaybackListener
import app.ui.highlight.EventListMode
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListSegmentBean
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.PlaybackEventTypeList
import com.jaltatia.tpplayimplement.PlaybackManager
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEvents
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import app.devicedetail.PlaybackManager2
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * coverImagePathGenerator turns an event's start time in milliseconds into the cover image path
 * stored on each created item. The same function is handed on when long merged events are split.
 */
open class PlaybackEventListManager(
    private val coverImagePathGenerator: (Long) -> String = { "" }
) : CloudEventListService, PlaybackListener {

    // Set only by onDeviceChanged. Callbacks whose device id differs from it are dropped, and it
    // is the first half of every manager key.
    private var deviceId: String? = null
    private var job: Job? = null
    // Set by onEventRange whenever the operation is nonzero. The next loadAllHours call consumes
    // it to take the clearing path, and loadEventList resets it.
    private var changingDate = false
    private var eventListCallback: CloudEventListCallback? = null
    private var playbackCallback: CloudEventListener? = null
    // Stays -1 until onDeviceChanged or setCurrentKey sets it, and changing it switches which
    // manager key resolves.
    private var channelId = -1
    private var defaultText = ""
    // Keyed by plain string concatenation of deviceId and channelId, so device "cam" on channel 3
    // uses "cam3".
    private val playbackManagers = mutableMapOf<String, PlaybackManager>()

    // Indexed by a channel's position in channelIds, not by its id. Only updateHasEventFlags fills
    // it.
    private val hasEventsByChannel = SparseArray<Boolean>()

    // True at start and after onChannelRemoved. onDeviceChanged sets it when the device changes or
    // a refresh is requested.
    private var needsRefresh = true

    // Single-threaded, so fetch requests run one at a time in the order they were launched.
    private val searchVideoDispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    // Single-threaded, so rebuilds from applyFilters and onPlaybackEvent never run
    // buildAnalysisResult at the same time.
    private val eventListDispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    // SessionStore keeps a session per source page; setCurrentId in onDeviceChanged chooses which
    // one currentSession returns.
    private val stateHolder by lazy { SessionStore }

    // Outstanding holds per manager key. retainManager adds one and releaseManager removes one,
    // calling deInit when the count reaches zero. onDeviceChanged seeds 1 for the device's own
    // hold.
    private val managerRefCounts = mutableMapOf<String, Int>()

    // Each flag true means that event type is shown. Together the flags form the bit mask from
    // getFilterFlags, and all of them start enabled.
    private var timingFilter = true
    private var motionFilter = true
    private var humanFilter = true
    private var carFilter = true
    private var personFilter = true
    private var petFilter = true
    private var aovFilter = true
    private var lowFpsFilter = true
    // Used as the initial objectIds and restored when applyFilters gets an empty type list. The
    // two codes are the ones getEventType maps to PERSON and PET.
    private val defaultObjectIds: List<TPObjectId> = ArrayList<TPObjectId>().apply {
        add(TPObjectId(173, mutableListOf(0)))
        add(TPObjectId(176, mutableListOf(0)))
    }
    private var objectIds: List<TPObjectId> = defaultObjectIds
    // A copy-on-write list, so cancel loops can iterate while onPlaybackEvent adds jobs. Jobs
    // leave it only through clearAll, onDeviceChanged and onChannelRemoved.
    private val searchJobs = CopyOnWriteArrayList<Job>()

    // The download screen's state for this list: how many records it holds and its status bar.
    private var downloadNum = 0
    private var isDownloading = false
    private var isDownloadStatusBarShown = false
    private var isDownloadAllSuccess = false

    // Read through stateHolder on every access, so after setCurrentId switches the session, all
    // getters and setters act on the new one.
    private val eventListState: PlaybackEventListInfo
        get() = stateHolder.currentSession

    val deviceBean: DeviceForDetail?
        get() = eventListState.deviceBean

    val playbackEventAnalyzedResult: AnalyzedEventsResult
        get() = eventListState.playbackEventAnalyzedResult

    val playbackSelectedPeriods: SparseArray<ArrayList<IntArray>>
        get() = eventListState.playbackSelectedPeriods

    // Uses the multi-sensor id list when the device reports one and supports multi-sensor;
    // otherwise it uses the single channel id, and -1 when no device is set. For example, sensors
    // [0, 1] make channel indices 0 and 1 stand for ids 0 and 1.
    private val channelIds: IntArray
        get() = deviceBean?.let {
            if (!it.getMultiSensorChannelIDs().isEmpty() && isMultiSensorEnabled()) {
                it.getMultiSensorChannelIDs()
            } else {
                intArrayOf(it.getChannelID())
            }
        } ?: intArrayOf(-1)

    private val key: String
        get() = deviceId + channelId

    // Null until onDeviceChanged creates the manager for the key, and again after the last hold is
    // released. Callers use safe calls, so those calls then do nothing.
    private val playbackManager: PlaybackManager?
        get() = playbackManagers[key]

    override fun needRefreshData(): Boolean {
        return needsRefresh
    }

    override fun setEventListener(callback: CloudEventListCallback) {
        eventListCallback = callback
    }

    override fun setListener(callback: CloudEventListener) {
        playbackCallback = callback
    }

    override fun getEventGroups(channelIndex: Int?): List<EventListGroupBean> {
        // A null index reads channel 0, and a channel with no entry yields a fresh empty list.
        return eventListState.playbackEventAnalyzedResult.eventGroupList[channelIndex ?: 0, ArrayList()]
    }

    override fun getCurrentFilterEventList2(channelIndex: Int?): List<EventListItemBean> {
        return eventListState.playbackEventList[channelIndex ?: 0, ArrayList()]
    }

    override fun getAllEventList2(channelIndex: Int?): List<EventListItemBean> {
        return getCurrentFilterEventList2(channelIndex)
    }

    // Groups exist only when buildAnalysisResult generated thumbnails, so otherwise this finds
    // nothing. Otherwise it returns the first grouped event whose half-open range [start, end)
    // holds the timestamp.
    override fun getEvent(timestamp: Long): EventListItemBean? {
        return getEventGroups().flatMap { it.itemInfos }
            .firstOrNull { it.startTime <= timestamp && timestamp < it.endTime }
    }

    // Sorts all grouped events by start and returns the first that starts strictly after
    // timeStamp; an event starting exactly at it is skipped.
    override fun getEventNext(index: Int, timeStamp: Long): EventListItemBean? {
        return getEventGroups().flatMap { it.itemInfos }
            .sortedWith(compareBy { it.startTime })
            .firstOrNull { it.startTime > timeStamp }
    }

    fun getDayLastEvent(): EventListItemBean? {
        // Groups are sorted by hour and items by start, so the last item is the latest-starting
        // grouped event.
        return getEventGroups().flatMap { it.itemInfos }.lastOrNull()
    }

    override fun getPlaybackEventTypes(channelId: Int): PlaybackEventTypeList {
        // With no manager, a PlaybackEventTypeList of true and an empty array is returned.
        return playbackManager?.getEventTypes(channelId) ?: PlaybackEventTypeList(
            true,
            IntArray(0)
        )
    }

    fun getClientID(): String {
        return playbackManager?.getClientID() ?: ""
    }

    override fun getEventTimestamps(channelId: Int): LongArray {
        // With no manager, two zeros are returned.
        return playbackManager?.getPlaybackTime(channelId) ?: longArrayOf(0L, 0L)
    }

    fun getPlaybackVersion(): PlaybackCallback {
        return playbackManager?.getPlaybackVersion() ?: PlaybackCallback.Unset
    }

    override fun getCurrentDate2(): Long {
        return eventListState.currentDate
    }

    override fun isCalendarChanged(): Boolean {
        return eventListState.isCalendarChange
    }

    override fun updateCalendarChange(isStarting: Boolean) {
        eventListState.isCalendarChange = isStarting
    }

    // Holds the manager for the request's duration and converts both bounds from milliseconds to
    // seconds. A result of 0 counts as success, and a null result is reported as -1.
    override fun queryEventCalendar(scope: CoroutineScope, startTime: Long, endTime: Long, callback: ResponseCallback<Boolean>) {
        TPLog.d(TAG, "reqGetEventCalendar: startDate = $startTime, endDate = $endTime")
        retainManager()
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                playbackManager?.inquireCalendar(
                    startTime / 1000,
                    endTime / 1000,
                    channelIds
                )
            },
            onSuccess = { result: Int? -> callback.callback(result ?: -1, result == 0, "") },
            onFinally = {
                releaseManager()
            }
        )
    }

    // Drops both callbacks, cancels all work and closes both executors, so it must be the last
    // call on this instance. The release here gives up the hold seeded by onDeviceChanged.
    override fun onChannelRemoved(srcPage: Int) {
        eventListCallback = null
        playbackCallback = null
        job?.cancel()
        searchJobs.forEach { it.cancel() }
        searchJobs.clear()
        searchVideoDispatcher.close()
        eventListDispatcher.close()
        playbackManagers[key]?.cancelFetchEvent()
        releaseManager()
        needsRefresh = true
        stateHolder.resetSession(srcPage)
    }

    // Runs on the main thread from the loadAllHours date-change path. It empties the session's
    // lists and cancels pending result jobs so that no old day's results are published.
    private fun clearAll() {
        eventListState.playbackEventList.clear()
        eventListState.playbackEventAnalyzedResult.clear()
        eventListState.playbackSelectedPeriods.clear()
        hasEventsByChannel.clear()
        job?.cancel()
        searchJobs.forEach { it.cancel() }
        searchJobs.clear()
    }

    // -1 means the current key. For a key with count 2 it stores 1; for count 1 it reaches 0,
    // calls deInit and removes both the manager and the count.
    private fun releaseManager(channelId: Int = -1) {
        val managerKey = if (channelId != -1) {
            deviceId + channelId
        } else {
            key
        }
        // A key with no recorded count is treated as count 0, so releasing it tears down any
        // manager left under the key and stores no count.
        val refCount = managerRefCounts[managerKey]?.minus(1) ?: 0
        if (refCount == 0) {
            playbackManagers[managerKey]?.deInit()
            playbackManagers.remove(managerKey)
            managerRefCounts.remove(managerKey)
        } else {
            managerRefCounts[managerKey] = refCount
        }
    }

    private fun retainManager() {
        // A key without a count starts at 1, even when no manager exists under it yet.
        val refCount = managerRefCounts[key]?.plus(1) ?: 1
        managerRefCounts[key] = refCount
    }

    // Goes through setMotionFilter so the human and car coupling for unsupported devices still
    // applies. The stored selection is emptied, but objectIds stays unchanged.
    private fun enableAllFilters() {
        timingFilter = true
        setMotionFilter(true)
        humanFilter = true
        carFilter = true
        aovFilter = true
        lowFpsFilter = true
        personFilter = true
        petFilter = true
        eventListState.selectedEventTypes = arrayListOf()
    }

    override suspend fun applyFilters(eventList: List<IPCAppBaseConstants.DetectType>,
        objIds: List<TPObjectId>) {
        // An empty selection means show everything with the default object ids; otherwise each
        // flag follows membership in the list.
        if (eventList.isEmpty()) {
            humanFilter = true
            carFilter = true
            lowFpsFilter = true
            aovFilter = true
            timingFilter = true
            setMotionFilter(true)
            personFilter = true
            petFilter = true
            objectIds = defaultObjectIds
        } else {
            humanFilter = eventList.contains(IPCAppBaseConstants.DetectType.HUMAN)
            carFilter = eventList.contains(IPCAppBaseConstants.DetectType.CAR)
            lowFpsFilter = eventList.contains(IPCAppBaseConstants.DetectType.LOW_FPS)
            aovFilter = eventList.contains(IPCAppBaseConstants.DetectType.AOV)
            timingFilter = eventList.contains(IPCAppBaseConstants.DetectType.TIMING)
            // This runs after human and car are set, so on a device without PPD, a selection of
            // [MOTION] still turns humanFilter on.
            setMotionFilter(eventList.contains(IPCAppBaseConstants.DetectType.MOTION))
            personFilter = eventList.contains(IPCAppBaseConstants.DetectType.PERSON)
            petFilter = eventList.contains(IPCAppBaseConstants.DetectType.PET)
            objectIds = objIds
        }
        // Suspends until the rebuild finishes on the event-list thread, then stores the result
        // from the caller's context.
        val (events, analysis) = withContext(eventListDispatcher) {
            buildAnalysisResult()
        }
        eventListState.playbackEventList = events
        eventListState.playbackEventAnalyzedResult = analysis
        // The selected periods use the flags just set, so the filters must be updated before this
        // line.
        eventListState.playbackSelectedPeriods = analysis.getSelectedPeriodLists(getFilterFlags())
        eventListState.selectedEventTypes = ArrayList(eventList)
    }

    private fun setMotionFilter(enable: Boolean) {
        motionFilter = enable
        // The comparison is with false, so a null device leaves human and car untouched. Only a
        // device that reports no support makes them follow motion.
        if (deviceBean?.isSupportPlaybackPPD() == false) {
            humanFilter = motionFilter
        }
        if (deviceBean?.isSupportPlaybackVD() == false) {
            carFilter = motionFilter
        }
    }

    override fun updateHasCallPlay(isCallPlay: Boolean) {
        eventListState.hasCallPlay = isCallPlay
    }

    override fun isHasCallPlay(): Boolean {
        return eventListState.hasCallPlay
    }

    override fun updatePlayingTime(timePosition: Long) {
        eventListState.playingTime = timePosition
    }

    override fun updatePlayingEvent(event: EventListItemBean?) {
        val state = eventListState
        state.currentPlayingSDCardEvent = event
        // Looks for the latest-starting grouped event. With no groups, isPlayingLastEvent becomes
        // false.
        val lastEvent = getEventGroups().flatMap { it.itemInfos }.maxByOrNull { it.startTime }
        state.isPlayingLastEvent = lastEvent?.isSameEvent(event) ?: false
    }

    override fun getPlayingEvent(): EventListItemBean? {
        return eventListState.currentPlayingSDCardEvent
    }

    override fun setZoomRate(rate: Float) {
        eventListState.timeAxisZoomRate = rate
    }

    override fun getZoomRate(): Float {
        return eventListState.timeAxisZoomRate
    }

    override fun getSelectedObjectIds(): List<TPObjectId> {
        return objectIds
    }

    override fun setCurrentKey(channelId: Int, subId: Int) {
        // Changing the channel changes key, so later manager lookups, retains and releases use
        // deviceId plus this channel.
        this.channelId = channelId
    }

    override fun getEventListForMode(channelId: Int?): List<EventListItemBean> {
        return getCurrentFilterEventList2(channelId)
    }

    /**
     * With findNext, the first event that starts after the timestamp; otherwise the event that
     * starts exactly at it.
     */
    override fun getEventByTimeStamp(timestamp: Long, findNext: Boolean): EventListItemBean? {
        val events = getEventGroups().flatMap { it.itemInfos }
        return if (findNext) {
            // minByOrNull makes the result independent of group order.
            events.filter { it.startTime > timestamp }.minByOrNull { it.startTime }
        } else {
            events.firstOrNull { it.startTime == timestamp }
        }
    }

    // The card's recordings are not deleted from the app, so the list keeps them.
    override fun deleteEvents(eventList: ArrayList<String>) {
    }

    override fun getDownloadNum2(): Int = downloadNum

    override fun updateDownloadNum(downloadNum: Int) {
        this.downloadNum = downloadNum
    }

    override fun isDownLoading(): Boolean = isDownloading

    override fun setDownLoadingState(isDownLoading: Boolean) {
        isDownloading = isDownLoading
    }

    override fun isDownloadStatusBarVisible(): Boolean = isDownloadStatusBarShown

    override fun setDownloadStatusBarFlag(shown: Boolean) {
        isDownloadStatusBarShown = shown
    }

    override fun isAllDownloadSuccess(): Boolean = isDownloadAllSuccess

    override fun setDownloadAllSuccessFlag(downloadAllSuccess: Boolean) {
        isDownloadAllSuccess = downloadAllSuccess
    }

    private fun updateHasEventFlags() {
        channelIds.indices.forEach {
            // Stores whether the manager reports any events for each channel position. Without a
            // manager every entry is false.
            hasEventsByChannel.put(it, (playbackManager?.getPlaybackEventNum(channelIds[it]) ?: 0) > 0)
        }
    }

    // Records the day, clears the current list and cancels any fetch in flight, then queues a
    // fetch on the search thread while holding the manager.
    override fun loadEventList(scope: CoroutineScope, timestamp: Long, callback: ResponseCallback<Int>) {
        eventListState.currentDate = timestamp
        changingDate = false
        eventListState.playbackEventList.clear()
        playbackManager?.cancelFetchEvent()
        // The channel is captured before the retain so the release targets the manager that was
        // retained. This holds even if channelId changes meanwhile.
        val requestChannelId = channelId
        retainManager()
        scope.launch(searchVideoDispatcher) {
            TPLog.d(TAG, "reqGetEventList: Dispatchers.SearchVideoThread, date = $timestamp")
            // A later call changes currentDate before this runs. For days A then B, A's coroutine
            // sees B, gives back its hold and returns without fetching.
            if (timestamp != eventListState.currentDate) {
                withContext(NonCancellable) {
                    releaseManager(requestChannelId)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                callback.onRequest()
            }
            // Dates are passed in seconds. Results come back through onPlaybackEvent, since
            // onDeviceChanged registered this object as the fetch listener.
            playbackManager?.fetchEventList(timestamp / 1000, channelIds)
            // NonCancellable lets the release finish even when the caller's scope was cancelled,
            // so the count stays balanced.
            withContext(NonCancellable) {
                releaseManager(requestChannelId)
            }
        }
    }

    override fun loadAllHours(scope: CoroutineScope, date: Long, callback: ResponseCallback<Int>) {
        TPLog.d(TAG, "reqChangeEventListDate: date = $date")
        // After a date change reported by onEventRange, state is cleared on the main thread before
        // fetching, and the stale-date check of loadEventList is skipped.
        if (changingDate) {
            eventListState.currentDate = date
            changingDate = false
            eventListState.playbackEventList.clear()
            playbackManager?.cancelFetchEvent()
            retainManager()
            scope.launch(searchVideoDispatcher) {
                withContext(Dispatchers.Main) {
                    clearAll()
                    callback.onRequest()
                }
                playbackManager?.fetchEventList(date / 1000, channelIds)
                withContext(NonCancellable) {
                    // Resolves the key when it runs, using whatever channelId is current at that
                    // moment.
                    releaseManager()
                }
            }
            return
        }
        loadEventList(scope, date, callback)
    }

    override fun hasEventOnDay(date: Long): Boolean {
        // The day is passed in seconds, and no manager counts as no events.
        return playbackManager?.hasEventsOnDate(date / 1000) == true
    }

    override fun getSupportFilterList(): List<IPCAppBaseConstants.DetectType> {
        // MOTION and TIMING are always offered. Each supported type is inserted at the front, so a
        // device with every feature yields [PET, PERSON, HUMAN, CAR, AOV, LOW_FPS, MOTION,
        // TIMING].
        val types = arrayListOf(IPCAppBaseConstants.DetectType.MOTION, IPCAppBaseConstants.DetectType.TIMING)
        deviceBean?.let {
            if (it.isSupportPlaybackLowFPS()) types.add(0, IPCAppBaseConstants.DetectType.LOW_FPS)
            if (it.isSupportPlaybackAOV()) types.add(0, IPCAppBaseConstants.DetectType.AOV)
            if (it.isSupportPlaybackVD()) types.add(0, IPCAppBaseConstants.DetectType.CAR)
            if (it.isSupportPlaybackPPD()) types.add(0, IPCAppBaseConstants.DetectType.HUMAN)
            if (it.isSupportPlaybackPPR()) types.add(0, IPCAppBaseConstants.DetectType.PERSON)
            if (it.isSupportPlaybackPTR()) types.add(0, IPCAppBaseConstants.DetectType.PET)
        }
        return types
    }

    override fun getRecordEventFilters2(): List<IPCAppBaseConstants.DetectType> {
        return eventListState.selectedEventTypes
    }

    // TIMING and MOTION depend only on their flags. Every other type also needs the device to
    // report support, so a null device yields at most those two.
    override fun getEventFilters(): List<IPCAppBaseConstants.DetectType> {
        val types = ArrayList<IPCAppBaseConstants.DetectType>()
        if (timingFilter) {
            types.add(IPCAppBaseConstants.DetectType.TIMING)
        }
        if (motionFilter) {
            types.add(IPCAppBaseConstants.DetectType.MOTION)
        }
        if (deviceBean?.isSupportPlaybackPPD() == true && humanFilter) {
            types.add(IPCAppBaseConstants.DetectType.HUMAN)
        }
        if (deviceBean?.isSupportPlaybackVD() == true && carFilter) {
            types.add(IPCAppBaseConstants.DetectType.CAR)
        }
        if (deviceBean?.isSupportPlaybackAOV() == true && aovFilter) {
            types.add(IPCAppBaseConstants.DetectType.AOV)
        }
        if (deviceBean?.isSupportPlaybackLowFPS() == true && lowFpsFilter) {
            types.add(IPCAppBaseConstants.DetectType.LOW_FPS)
        }
        if (deviceBean?.isSupportPlaybackPPR() == true && personFilter) {
            types.add(IPCAppBaseConstants.DetectType.PERSON)
        }
        if (deviceBean?.isSupportPlaybackPTR() == true && petFilter) {
            types.add(IPCAppBaseConstants.DetectType.PET)
        }
        return types
    }

    fun restoreFiltersFromSelectedTypes() {
        // An empty stored selection leaves the current flags as they are. Otherwise everything is
        // cleared and only the stored types are switched back on.
        if (eventListState.selectedEventTypes.isNotEmpty()) {
            timingFilter = false
            setMotionFilter(false)
            humanFilter = false
            carFilter = false
            aovFilter = false
            lowFpsFilter = false
            personFilter = false
            petFilter = false
            eventListState.selectedEventTypes.forEach { eventType ->
                when (eventType) {
                    IPCAppBaseConstants.DetectType.LOW_FPS -> lowFpsFilter = true
                    IPCAppBaseConstants.DetectType.AOV -> aovFilter = true
                    IPCAppBaseConstants.DetectType.HUMAN -> humanFilter = true
                    IPCAppBaseConstants.DetectType.CAR -> carFilter = true
                    // Through setMotionFilter, MOTION can also switch human and car back on for
                    // devices without PPD or VD support.
                    IPCAppBaseConstants.DetectType.MOTION -> setMotionFilter(true)
                    IPCAppBaseConstants.DetectType.TIMING -> timingFilter = true
                    IPCAppBaseConstants.DetectType.PERSON -> personFilter = true
                    IPCAppBaseConstants.DetectType.PET -> petFilter = true
                    else -> Unit
                }
            }
        }
    }

    override fun onDeviceChanged(
        srcPage: Int,
        multiSensor: Int,
        deviceBean: DeviceForDetail,
        deviceId: String,
        isRefresh: Boolean
    ) {
        // The session must be selected first, because the device comparison below reads the bean
        // from that session.
        stateHolder.setCurrentId(srcPage)
        val isSameDevice = this.deviceBean?.getDevID() == deviceId
        // The same device only updates the refresh flag; all manager and filter handling below is
        // skipped.
        needsRefresh = !isSameDevice || isRefresh
        if (!isSameDevice) {
            // Gives up the old device's hold only when a manager exists under the old key.
            playbackManagers[key]?.let {
                it.cancelFetchEvent()
                releaseManager()
            }
            job?.cancel()
            searchJobs.forEach { it.cancel() }
            searchJobs.clear()
            this.deviceId = deviceId
            this.channelId = deviceBean.getChannelID()
            eventListState.deviceBean = deviceBean
            // A stored selection holding any type the new device cannot filter is replaced by all
            // filters on.
            if (eventListState.selectedEventTypes.any { !getSupportFilterList().contains(it) }) {
                enableAllFilters()
            }

            // putIfAbsent keeps an existing count, so a manager already held by pending requests
            // is not reset.
            managerRefCounts.putIfAbsent(key, 1)
            if (playbackManagers[key] == null) {
                val playbackManager = PlaybackManager(deviceBean.getDevID().orEmpty(), deviceBean.getListType(),
                        UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE), PlaybackCallback.Unset)
                playbackManager.setEventSearchMode(EventListMode.NORMAL)
                playbackManagers[key] = playbackManager
            }
            // The listener is registered even when the manager already existed.
            playbackManagers[key]?.setFetchEventListCallback(this)
        }
    }

    override fun onEventRange(deviceId: String, operation: Int, displayDate: Long, timeStamp: Long) {
        TPLog.d(TAG, "playCallback, operation = $operation, date = $timeStamp")
        // Hops to the main thread and ignores other devices. A nonzero operation marks the next
        // loadAllHours as a date change.
        CoroutineScope(Dispatchers.Main).launch {
            if (this@PlaybackEventListManager.deviceId != deviceId) {
                return@launch
            }
            changingDate = operation != 0
            playbackCallback?.onEventChanged(operation, displayDate, timeStamp)
        }
    }

    private fun isMultiSensorEnabled(): Boolean {
        return deviceBean?.isSupportMultiSensor() == true
    }

    override fun onPlaybackEvent(deviceId: String, status: Int, error: Int, timestamp: Long) {
        TPLog.d(TAG, "searchVideoCallback: status = $status, error = $error, date = $timestamp")
        // Statuses -1 and 0 are only forwarded. Statuses 1 and 2 rebuild the analysis, and any
        // other status is ignored.
        if (status == -1 || status == 0) {
            val job = CoroutineScope(Dispatchers.Main).launch {
                // The check compares the device and the callback's day in seconds with
                // currentDate, so callbacks for an older day are dropped.
                if (!isRequestCurrent(this, deviceId, timestamp)) {
                    return@launch
                }
                eventListCallback?.onPageLoaded(status, error, timestamp)
            }
            searchJobs.add(job)
        } else if (status == 1 || status == 2) {
            val job = CoroutineScope(eventListDispatcher).launch {
                if (!isRequestCurrent(this, deviceId, timestamp)) {
                    return@launch
                }
                // Runs on the event-list thread so the rebuild stays off the main thread.
                val (events, result) = buildAnalysisResult()
                val changed = hasNewEvents(events, result.allRecordLists)
                withContext(Dispatchers.Main) {
                    // Checked again because currentDate or the device may have changed while the
                    // rebuild ran.
                    if (!isRequestCurrent(this, deviceId, timestamp)) {
                        return@withContext
                    }
                    // The stored results are replaced only when hasNewEvents sees a change. The
                    // flags and the page callback run either way.
                    if (changed) {
                        eventListState.playbackEventList = events
                        eventListState.playbackEventAnalyzedResult = result
                        eventListState.playbackSelectedPeriods = result.getSelectedPeriodLists(getFilterFlags())
                    }
                    updateHasEventFlags()
                    eventListCallback?.onPageLoaded(status, error, timestamp)
                }
            }
            searchJobs.add(job)
        }
    }

    fun getFilterFlags(): Int {
        // A bit mask matching EVENT_TYPE_FLAGS. Timing, motion and car alone give 1 + 2 + 8 = 11.
        return (if (timingFilter) 1 else 0) +
                (if (motionFilter) 2 else 0) +
                (if (humanFilter) 4 else 0) +
                (if (carFilter) 8 else 0) +
                (if (aovFilter) 16 else 0) +
                (if (lowFpsFilter) 32 else 0) +
                (if (personFilter) 128 else 0) +
                (if (petFilter) 256 else 0)
    }

    private fun isHighlightEvent(type: IPCAppBaseConstants.DetectType): Boolean {
        // HUMAN, CAR, PERSON and PET, and any other type apart from these four, count as
        // highlights and get segments.
        return type != IPCAppBaseConstants.DetectType.MOTION &&
                type != IPCAppBaseConstants.DetectType.TIMING &&
                type != IPCAppBaseConstants.DetectType.AOV &&
                type != IPCAppBaseConstants.DetectType.LOW_FPS
    }

    // A different channel count counts as new. Per channel index, a longer event list or more
    // record ranges counts as new; a shorter list does not.
    private fun hasNewEvents(eventsByChannel: SparseArray<MutableList<PlaybackEventListItemBean>>, anaRes: SparseArray<ArrayList<IntArray>>): Boolean {
        var hasNewEvent = true
        if (eventsByChannel.size() == eventListState.playbackEventList.size()) {
            hasNewEvent = false
            for (i in 0 until eventsByChannel.size()) {
                val allEventList = anaRes[i, ArrayList()]
                val originAllEventList = eventListState.playbackEventAnalyzedResult.allRecordLists[i, ArrayList()]

                if (eventListState.playbackEventList[i, ArrayList()].size < eventsByChannel[i, ArrayList()].size
                    || allEventList.size > originAllEventList.size
                ) {
                    hasNewEvent = true
                    break
                }
                if (originAllEventList.isNotEmpty()) {
                    // Reached only when the new list has no more ranges. An empty or shorter list
                    // is skipped rather than compared.
                    if (allEventList.isEmpty() || allEventList.size != originAllEventList.size) continue
                    val anaLast = originAllEventList.last()
                    val liveLast = allEventList.last()
                    // With equal counts, only the last range is compared. For example, old [3600,
                    // 3700] against new [3600, 3720] counts as new.
                    if (anaLast.size > 1 && liveLast.size > 1 && (anaLast[0] != liveLast[0] || anaLast[1] != liveLast[1])) {
                        hasNewEvent = true
                        break
                    }
                }
            }
        }
        return hasNewEvent
    }

    private fun buildCurrentChannelEvents(calendar: Calendar): SparseArray<MutableList<PlaybackEventListItemBean>> {
        val eventsByChannel = SparseArray<MutableList<PlaybackEventListItemBean>>()
        // Both day bounds are in seconds, matching the raw array.
        val dayStart = calendar.timeInMillis / 1000
        val dayEnd = 86400 + dayStart
        val ids = channelIds
        ids.indices.forEach { channelIndex ->
            val items = mutableListOf<PlaybackEventListItemBean>()
            // The manager returns flat triples of type, start and end in seconds. A trailing
            // partial triple is dropped by the integer division.
            val arr = playbackManager?.getEventListArray(getFilterFlags(), ids[channelIndex], objectIds)
            val size = (arr?.size ?: 0) / 3
            if (arr != null) {
                for (i in 0 until size) {
                    val eventType = arr[i * 3].toInt()
                    val startTime = arr[i * 3 + 1]
                    val endTime = arr[i * 3 + 2]
                    // Keeps events that start inside the day or end after its start. With day
                    // start 1000, the event 900..1100 is kept, but 900..1000 is dropped because
                    // its end equals the start.
                    if (startTime in dayStart until dayEnd || endTime in (dayStart + 1)..dayEnd) {
                        val event = createEventItem(eventType, startTime, endTime)
                        items.add(event)
                    }
                }
            }
            // Keyed by channel index, which is what the per-channel lookups use.
            eventsByChannel.append(channelIndex, items)
        }
        return eventsByChannel
    }

    private fun buildAnalysisResult(): Pair<SparseArray<MutableList<PlaybackEventListItemBean>>, AnalyzedEventsResult> {
        val eventFilters = getSupportFilterList()
        val device = deviceBean
        val isGenerateThumb = if (device != null) {
            // Hour groups are built only for a single channel on a device that supports both
            // thumbnail features.
            device.isSupportPlaybackThumb() && device.isSupportPlaybackThumbPieces() && channelIds.size == 1
        } else {
            false
        }
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Both the event window and the analysis measure from this calendar's time, taken from
        // currentDate.
        calendar.timeInMillis = eventListState.currentDate
        UiHelper.resetCalendarToDayStart(calendar)
        val events = buildCurrentChannelEvents(calendar)
        val anaRes = AnalyzedEventsResult()
        var hasCurDayEvents = false
        for (i in 0 until events.size()) {
            val originalEvents = events.valueAt(i)
            if (originalEvents.isNotEmpty()) {
                val key = events.keyAt(i)
                val analyzed = analyzeSearchedEvents(originalEvents, calendar, key, eventFilters, isGenerateThumb)
                hasCurDayEvents = hasCurDayEvents || !analyzed.isAllEventsEmpty()
                anaRes.appendEventResult(key, analyzed)
            }
        }
        // True when at least one channel has analyzed events.
        anaRes.isEventListsNotEmpty = hasCurDayEvents
        return Pair(events, anaRes)
    }

    private fun getHoursBetween(firstTime: Long, lastTime: Long): Int {
        // Seconds are capped at 86399, so hours run 0 to 23; a 7200000 ms difference gives 2.
        return getSecondsBetween(firstTime, lastTime) / 3600
    }

    private fun getSecondsBetween(firstTime: Long, lastTime: Long): Int {
        // Avoid negative time and invalid seconds
        return ((firstTime - lastTime) / 1000).toInt().coerceIn(0, 86399)
    }

    private fun isRequestCurrent(scope: CoroutineScope, deviceId: String, timeStamp: Long): Boolean {
        // A cancelled coroutine counts as stale, even when the ids still match.
        if (!scope.isActive) {
            return false
        }
        return isSameDeviceAndTime(deviceId, timeStamp)
    }

    private fun isSameDeviceAndTime(deviceId: String, timeStamp: Long): Boolean {
        if (this.deviceId != deviceId) {
            return false
        }
        // The callback's timestamp is in seconds, while currentDate is in milliseconds.
        if (timeStamp != eventListState.currentDate / 1000) {
            return false
        }
        return true
    }

    // Converts seconds to milliseconds and starts the item with one type. Highlight types also get
    // a segment covering the whole event.
    private fun createEventItem(eventType: Int, startTime: Long, endTime: Long): PlaybackEventListItemBean {
        val type = getEventType(eventType)
        val startTimeMs = startTime * 1000
        val endTimeMs = endTime * 1000
        return PlaybackEventListItemBean(startTimeMs, endTimeMs, coverImagePathGenerator(startTimeMs),
                hashSetOf(type)).apply {
            if (isHighlightEvent(type)) {
                highlightEventSegments.add(PlaybackEventListSegmentBean(type, startTimeMs, endTimeMs))
            }
        }
    }

    // Maps a native event type code to its event type.
    private fun getEventType(eventType: Int): IPCAppBaseConstants.DetectType {
        // Codes not listed fall back to MOTION.
        return when (eventType) {
            1 -> IPCAppBaseConstants.DetectType.TIMING
            27 -> IPCAppBaseConstants.DetectType.CAR
            21, 26 -> IPCAppBaseConstants.DetectType.HUMAN
            148 -> IPCAppBaseConstants.DetectType.LOW_FPS
            144 -> IPCAppBaseConstants.DetectType.AOV
            173 -> IPCAppBaseConstants.DetectType.PERSON
            176 -> IPCAppBaseConstants.DetectType.PET
            else -> IPCAppBaseConstants.DetectType.MOTION
        }
    }

    // Every event overlapping the day adds its second range to the all-records list, and the list
    // of its first type. Types the device cannot filter go to the motion list.
    private fun analyzeSearchedEvents(
        events: List<PlaybackEventListItemBean>,
        date: Calendar,
        key: Int,
        selectEvents: List<IPCAppBaseConstants.DetectType>,
        isGenerateThumb: Boolean
    ): AnalyzedEvents {
        TPLog.d(TAG, "analyzeSearchedEvents search key: $key, events num: ${events.size}")
        val startOfDay = date.timeInMillis
        val endOfDay = 86400000 + startOfDay
        val supportedEventTypeSet = selectEvents.toSet()
        val eventsSize = events.size
        // Sizes are only capacity hints; the lists grow as needed.
        val otherEventsTimeList = ArrayList<IntArray>(eventsSize)
        val motionEventsTimeList = ArrayList<IntArray>(eventsSize / 2)
        val timingEventsTimeList = ArrayList<IntArray>(eventsSize / 8)
        val humanEventsTimeList = ArrayList<IntArray>(eventsSize / 8)
        val carEventsTimeList = ArrayList<IntArray>(eventsSize / 8)
        val aovEventTimeList = ArrayList<IntArray>(eventsSize / 8)
        val lowFpsEventTimeList = ArrayList<IntArray>(eventsSize / 8)
        val personEventTimeList = ArrayList<IntArray>(eventsSize / 8)
        val petEventTimeList = ArrayList<IntArray>(eventsSize / 8)

        events.forEach { event ->
            val startTimeMs = event.startTime
            val endTimeMs = event.endTime

            if (endTimeMs > startOfDay && startTimeMs < endOfDay) {
                // The start is clamped to the day, but the end is not, so a range can end past
                // 86400 when an event runs over midnight.
                val secondsFromStart = getSecondsBetween(startTimeMs, startOfDay)
                // An event from 00:30:00 to 00:31:00 gives [1800, 1860]; one from 23:59:00 to
                // 00:01:00 gives [86340, 86460].
                val eventDuration = (endTimeMs - maxOf(startTimeMs, startOfDay)) / 1000
                val timeRange = intArrayOf(secondsFromStart, secondsFromStart + eventDuration.toInt())
                otherEventsTimeList.add(timeRange)

                event.supportTypes.firstOrNull()?.let { eventType ->
                    val targetList = when (eventType) {
                        IPCAppBaseConstants.DetectType.TIMING -> timingEventsTimeList
                        IPCAppBaseConstants.DetectType.MOTION -> motionEventsTimeList
                        IPCAppBaseConstants.DetectType.CAR -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.CAR)) carEventsTimeList else motionEventsTimeList
                        IPCAppBaseConstants.DetectType.HUMAN -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.HUMAN)) humanEventsTimeList else motionEventsTimeList
                        IPCAppBaseConstants.DetectType.AOV -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.AOV)) aovEventTimeList else motionEventsTimeList
                        IPCAppBaseConstants.DetectType.LOW_FPS -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.LOW_FPS)) lowFpsEventTimeList else motionEventsTimeList
                        IPCAppBaseConstants.DetectType.PERSON -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.PERSON)) personEventTimeList else motionEventsTimeList
                        IPCAppBaseConstants.DetectType.PET -> if (supportedEventTypeSet.contains(IPCAppBaseConstants.DetectType.PET)) petEventTimeList else motionEventsTimeList
                        else -> motionEventsTimeList
                    }
                    targetList.add(timeRange)
                }
            }
        }
        // Grouping merges events in place after the ranges above were taken, and those same
        // objects stay in the per-channel event list.
        val groupList = if (isGenerateThumb) groupEventsByHour(events, startOfDay) else ArrayList()
        val result = AnalyzedEvents(
            otherEventsTimeList, motionEventsTimeList, timingEventsTimeList,
            humanEventsTimeList, carEventsTimeList, aovEventTimeList,
            lowFpsEventTimeList, personEventTimeList, petEventTimeList, groupList
        )
        TPLog.d(TAG, "analyzeSearchedEvents end: res num: ${result.allRecordList.size}")
        return result
    }

    // Merges overlapping events and groups them by the hour of the day they start in.
    private fun groupEventsByHour(events: List<PlaybackEventListItemBean>?, startOfDay: Long): MutableList<EventListGroupBean> {
        val groupList = ArrayList<EventListGroupBean>()
        // Null or empty input returns an empty group list.
        if (events.isNullOrEmpty()) {
            return groupList
        }
        val mergedEvents = ArrayList<PlaybackEventListItemBean>()
        // Sorting by start means each event is merged into the first earlier run it overlaps, or
        // begins a new run.
        events.sortedWith(compareBy { it.startTime }).forEach { event ->
            if (mergeOverlappingEvent(event, mergedEvents) == null) {
                mergedEvents.add(event)
            }
        }
        val splitEvents = mergedEvents.flatMap { event ->
            if (event.getDurationInMills() > 660000L) {
                event.splitByDurationThreshold(600000L, 60000L, coverImagePathGenerator)
            } else {
                listOf(event)
            }
        }
        val eventsByHour = splitEvents.groupBy { event ->
            val hour = getHoursBetween(maxOf(event.startTime, startOfDay), startOfDay)
            String.format("%02d", hour) + ":00"
        }
        // Zero-padded keys sort as text in time order.
        eventsByHour.keys.sorted().forEach { hour ->
            val items = eventsByHour[hour]?.sortedWith(compareBy { it.startTime }) ?: emptyList()
            groupList.add(EventListGroupBean(hour, ArrayList(items)))
        }
        return groupList
    }

    // Returns the event in the list that overlaps with the given one after merging it in, or null if none does.
    private fun mergeOverlappingEvent(
        event: PlaybackEventListItemBean,
        events: List<PlaybackEventListItemBean>
    ): PlaybackEventListItemBean? {
        val startTime = event.startTime
        val endTime = event.endTime
        // Only the incoming event's first type is merged.
        val eventType = event.supportTypes.first()
        for (item in events) {
            val itemStartTime = item.startTime
            val itemEndTime = item.endTime
            // Times are in milliseconds. With item 100..200, event 150..250 merges and widens it
            // to 100..250, while 200..250 only touches it and is not merged.
            if (startTime in itemStartTime until itemEndTime
                || endTime in (itemStartTime + 1)..itemEndTime
                || (startTime <= itemStartTime && endTime >= itemEndTime)
            ) {
                // supportTypes comes from hashSetOf in createEventItem, so a repeated type is not
                // added twice.
                item.supportTypes.add(eventType)
                if (item.endTime < endTime) {
                    item.endTime = endTime
                }
                if (item.startTime > startTime) {
                    item.startTime = startTime
                }
                if (isHighlightEvent(eventType)) {
                    // The segment keeps the incoming event's own bounds, not the widened ones.
                    item.highlightEventSegments.add(PlaybackEventListSegmentBean(eventType, startTime, endTime))
                }
                return item
            }
        }
        return null
    }

    private fun isThumbFlowControlled(): Boolean {
        return deviceBean?.isSupportThumbnailDownloadFlowControl() == true
    }

    // Creates a thumbnail downloader that only keeps items matching the current filters.
    fun createThumbnailFilter(scope: CoroutineScope) = PlaybackManager2(scope,
            PlaybackManager2.Config(true, true),
            if (isThumbFlowControlled()) 5 else 1,
            { item: PlaybackThumbDownloadBean ->
                val filterFlags = getFilterFlags()
                item.containTypes.any { type ->
                    (EVENT_TYPE_FLAGS.getOrDefault(type, 0) and filterFlags) > 0
                }
            })

    companion object {

        private val TAG: String = PlaybackEventListManager::class.java.simpleName

        // These bits must match the values summed in getFilterFlags, or the thumbnail predicate
        // would drop or keep the wrong items.
        private val EVENT_TYPE_FLAGS: Map<IPCAppBaseConstants.DetectType, Int> = mapOf(
                Pair(IPCAppBaseConstants.DetectType.TIMING, 1),
                Pair(IPCAppBaseConstants.DetectType.MOTION, 2),
                Pair(IPCAppBaseConstants.DetectType.HUMAN, 4),
                Pair(IPCAppBaseConstants.DetectType.CAR, 8),
                Pair(IPCAppBaseConstants.DetectType.AOV, 16),
                Pair(IPCAppBaseConstants.DetectType.LOW_FPS, 32),
                Pair(IPCAppBaseConstants.DetectType.PERSON, 128),
                Pair(IPCAppBaseConstants.DetectType.PET, 256))
    }
}
