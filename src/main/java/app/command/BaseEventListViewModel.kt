package app.command

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.devicedetail.PlaybackManager2
import app.playback.ServiceLocator
import app.devicehelper.DownloadStatusEvent
import java.io.File
import kotlinx.coroutines.Job
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTimeUtils
import eventlist.CloudEventListService
import highlight.EventListStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Base of the device detail's event list view models (the playback and local highlight lists). It
 * holds the playback flag (the device is busy transferring, so the list's actions wait) and hands
 * the list's change notices to the page, whose date picker follows them.
 */
abstract class BaseEventListViewModel : BaseUiViewModel() {
    private var playbackFlag = false

    /**
     * No replay: a notice sent while no page collects is dropped; the page reads the list again
     * when its view is created.
     */
    private val exportEvents = MutableSharedFlow<ExportEvent>()

    fun getExportEvents(): SharedFlow<ExportEvent> = exportEvents

    fun notifyListChanged(event: ExportEvent) {
        viewModelScope.launch {
            exportEvents.emit(event)
        }
    }

    fun setPlaybackFlag(flag: Boolean) {
        playbackFlag = flag
    }

    fun isBusy(): Boolean = playbackFlag

    /** Requests the selected day's events; refresh drops what the list already holds for it. */
    open fun loadCurrentDayEvents(refresh: Boolean = false) {
        if (refresh) {
            getCloudService().resetEventList()
        }
        fetchEvents()
    }

    /** Loads the selected day's events from the list's first page. */
    fun fetchEvents() {
        resetPageIndex()
        getCloudService().loadEventList(viewModelScope, getStartTimeMillis(), getCountCallback())
    }

    /** The list service under its repository name. */
    fun getEventRepository(): CloudEventListService = getCloudService()

    /** Where a load reports the number of events it brought. */
    open fun getCountCallback(): ResponseCallback<Int> = getResponseCallback() ?: IGNORED_COUNT

    /** The list's events and the day they belong to, kept by the device channel's list service. */
    abstract fun getCloudService(): CloudEventListService

    /** The device (its cloud id) whose events the list shows; the page sets it. */
    var deviceId: String = ""

    /** The page (its instance hash) whose device channel PlaybackManager2 keeps for the list. */
    private var pageKey = 0

    /** The device channel of the page, as the video play service describes it. */
    val deviceInfo: DeviceInfo2
        get() = ServiceLocator.getDeviceInfoForVideoPlayService()
            .getDeviceInfo(deviceId, PlaybackManager2.getChannelId(), PlaybackManager2.getChannelIndex())

    private var selectedDayMs = TPTimeUtils.ignoreTimeInADay(System.currentTimeMillis()).timeInMillis
    private var selectMode = false
    private var playbackActive = false
    private var selectedEvent: EventListItemBean? = null
    private var selectedPlayTime = -1L
    private val selectedEventTypes = LinkedHashSet<IPCAppBaseConstants.DetectType>()
    private val peopleAlbumFeatures = ArrayList<BaseDetAlbumFeatureBean>()
    private val petAlbumFeatures = ArrayList<BaseDetAlbumFeatureBean>()

    /** The filter's "all people", "cats" and "dogs" choices. */
    var peopleSelected = false
    var catsSelected = false
    var dogsSelected = false

    open fun getCloudDeviceId(): String = deviceId

    /** The list now serves the page [pageKey]: its channel becomes PlaybackManager2's current one. */
    open fun registerListener(pageKey: Int) {
        this.pageKey = pageKey
        PlaybackManager2.setCurrentChannel(pageKey)
    }

    /** The start (00:00) of the selected day, in ms. */
    fun getStartTimeMillis(): Long = selectedDayMs

    fun getEndTimeMillis(): Long = selectedDayMs + DAY_MS

    /** Now when it falls in the selected day, else the day's start. */
    fun getCurrentTimeMillis(): Long {
        val now = System.currentTimeMillis()
        return if (now in selectedDayMs until getEndTimeMillis()) now else selectedDayMs
    }

    /** The selected day becomes the one the list service shows. */
    open fun updateTimeRange() {
        val date = getCloudService().getCurrentDate2()
        if (date > 0) {
            selectedDayMs = TPTimeUtils.ignoreTimeInADay(date).timeInMillis
        }
    }

    /** The day picker chose the day of [dayMs]: it is listed afresh. */
    fun selectDay(dayMs: Long) {
        selectedDayMs = TPTimeUtils.ignoreTimeInADay(dayMs).timeInMillis
        requestPageEvents()
    }

    /** Loads the selected day afresh (a day change: the list service drops the day it held). */
    open fun requestPageEvents() {
        resetPageIndex()
        getCloudService().loadAllHours(viewModelScope, getStartTimeMillis(), getCountCallback())
    }

    /** The next load is the list's first page again. */
    fun resetPageIndex() {
        getCloudService().updateFirstLoad(true)
    }

    fun refreshEventList() {
        loadCurrentDayEvents(true)
    }

    /** The callback the list loads report to; null when nobody waits for them. */
    open fun getResponseCallback(): ResponseCallback<Int>? = null

    val eventGroups: List<EventListGroupBean>
        get() = getCloudService().getEventGroups()

    fun hasData(): Boolean = getCloudService().getCurrentFilterEventList2().isNotEmpty()

    open fun hasEvents(): Boolean = hasData()

    /** The day has recordings, whether or not the filters let them through. */
    fun hasEventRecords(): Boolean = getCloudService().getAllEventList2().isNotEmpty()

    open fun getDeviceStatus(): EventListStatus =
        if (hasEventRecords()) EventListStatus.NO_SELECT_RESULT else EventListStatus.NO_EVENT_RECORD

    open fun isLoading(): Boolean = false

    open fun isCloudSupported(): Boolean = false

    open fun hasPlaybackSupport(): Boolean = false

    open fun getFilterType(): String = ""

    open fun initViewByData() {}

    open fun onDataReady() {}

    open fun notifyDataChanged() {}

    fun isSelectMode(): Boolean = selectMode

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    fun isPlaybackActive(): Boolean = playbackActive

    fun setPlaybackActive(active: Boolean) {
        playbackActive = active
    }

    /** The time the selected event plays from, -1 before one is selected. */
    fun getSelectedPlayTime(): Long = selectedPlayTime

    fun getSelectedEvent(): EventListItemBean? = selectedEvent

    /** The selected event's start, else now (or the day's start). */
    fun getSelectedEventTime(): Long = selectedEvent?.startTime ?: getCurrentTimeMillis()

    /** [bean] becomes the selected and playing event (null: none). */
    fun selectEvent(bean: EventListItemBean?) {
        selectedEvent = bean
        if (bean != null) {
            selectedPlayTime = bean.startTime
        }
        getCloudService().updatePlayingEvent(bean)
        onEventSelected(bean)
    }

    open fun onEventSelected(bean: EventListItemBean?) {}

    open fun seekTime(position: Long) {}

    /** The time of second [second] of the selected day, in ms. */
    fun getEventTimeOfSecond(second: Int): Long = selectedDayMs + second * 1000L

    /**
     * Steps ten seconds from second [index] of the day: the event there, else the next (forward)
     * or previous one, is selected and played from its start; null when there is none.
     */
    open fun seekTenSeconds(forward: Boolean, index: Int): EventListItemBean? {
        val time = getEventTimeOfSecond(index) + if (forward) TEN_SECONDS_MS else -TEN_SECONDS_MS
        val service = getCloudService()
        val event = service.getEventAtTime(time)
            ?: if (forward) service.getEventAfter(time) else service.getPreviousEvent(time)
        if (event != null) {
            selectEvent(event)
            seekTime(event.startTime)
        }
        return event
    }

    /** The playback stopped: nothing plays, and the list service is told so. */
    open fun stopPlayback() {
        playbackActive = false
        getCloudService().updateHasCallPlay(false)
    }

    /** The event types the filter lets through. */
    fun getSelectedEventTypes(): Set<IPCAppBaseConstants.DetectType> = selectedEventTypes

    fun setSelectedEventTypes(types: Collection<IPCAppBaseConstants.DetectType>) {
        selectedEventTypes.clear()
        selectedEventTypes.addAll(types)
    }

    /** The event types whose thumbnails the time axis shows: the filter's. */
    fun getThumbConfig(): List<IPCAppBaseConstants.DetectType> = selectedEventTypes.toList()

    /** Applies the filter's event types to the list. */
    open fun updateEventListByFilters() {
        viewModelScope.launch {
            getCloudService().applyFilters(selectedEventTypes.toList(), getCloudService().getSelectedObjectIds())
            notifyListChanged(ExportEvent.RefreshEvent)
        }
    }

    /** The followed people the filter offers (each selected or not). */
    fun getPeopleAlbumFeatures(): ArrayList<BaseDetAlbumFeatureBean> = peopleAlbumFeatures

    /** The followed pets the filter offers (each selected or not). */
    fun getPetAlbumFeatures(): ArrayList<BaseDetAlbumFeatureBean> = petAlbumFeatures

    fun hasPplsSelectedEvents(): Boolean = peopleSelected

    fun hasCatEvents(): Boolean = catsSelected

    fun hasDogEvents(): Boolean = dogsSelected

    /** Whether the list's search is still loading (the thumbnail downloads wait for it, as the playback page's do). */
    open fun isEventsAvailable(): Boolean = isLoading()

    /** What names the list's device channel in its usage events. */
    fun getTrackParams(): Map<String, String> = mapOf(
        "deviceId" to deviceId,
        "channelId" to PlaybackManager2.getChannelId().toString(),
        "listType" to PlaybackManager2.getChannelIndex().toString()
    )

    /** The event playing, as the list service keeps it. */
    open fun getCurrentEvent(): EventListItemBean? = getCloudService().getPlayingEvent()

    /** What sets this list's cached files apart from another list's (empty: nothing). */
    open fun getExtraKey(): String = ""

    /** The list plays on from one event to the next by itself. */
    open fun isExtendedListEnabled(): Boolean = false

    /** The list counts its events per day (nothing to do for a list of one day). */
    open fun applyDayCount() {}

    /** The days the list spans. */
    open fun getDayCount(): Int = 1

    private var currentIndex = 0
    private var cacheKey = ""

    /** The job saving a downloaded event into the album, while it runs. */
    var pendingJob: Job? = null

    /** The part of the selected event a download has reached. */
    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    /** The file the selected event was downloaded (or saved) to, for sharing it. */
    fun getCacheKey(): String = cacheKey

    fun setCacheKey(path: String?) {
        cacheKey = path.orEmpty()
    }

    /** The state a save into the album ended in, by its code. */
    fun getErrorStatus(code: Int): DownloadStatusEvent = when (code) {
        0 -> DownloadStatusEvent.Completed
        -1 -> DownloadStatusEvent.NoSpace
        -2 -> DownloadStatusEvent.Invalid
        else -> DownloadStatusEvent.NoNetwork
    }

    /** Empties the folder the shared videos are downloaded to. */
    fun clearCacheFolder() {
        File(IPCAppBaseConstants.shareVideoDir).listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The shared video's file name: the device, its channel and the event's start (ms). */
    fun buildFileName(startTime: Long): String = "${deviceId}_${PlaybackManager2.getChannelId()}_$startTime"

    /** The list's wait is over: its actions run again. */
    fun release() {
        playbackFlag = false
    }

    private companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L
        const val TEN_SECONDS_MS = 10_000L

        /** A load whose count nobody waits for. */
        val IGNORED_COUNT = object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) {}
        }
    }

    /** The time axis's zoom, kept while the page's axis is rebuilt. */
    var timeAxisZoomRatio = 0f

    private var eventListVisible = true

    /** Whether the page shows the event list, or only its time axis. */
    fun isEventListVisible(): Boolean = eventListVisible

    fun setEventListVisible(visible: Boolean) {
        eventListVisible = visible
    }
}
