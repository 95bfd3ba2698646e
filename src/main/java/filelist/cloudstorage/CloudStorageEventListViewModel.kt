/*
 * Backs a cloud-storage event list page. It keeps the page's state in a StateFlow and gets
 * listing, navigation and playing-event bookkeeping from a CloudEventListService, which by default
 * is the manager returned by the constructor's initEventQuerier. Results reach the page as
 * one-shot events on shared flows. initDevice must run before any method that reads deviceInfo.
 * Cover, video-bitmap and service-info requests go out through the download manager and
 * ServiceLocator services, and the nested callback and Runnable classes carry their answers back.
 * Those classes drop answers whose request id or channel no longer matches, and turn export and
 * share codes into DownloadStatusEvent values on listEventFlow.
 */
package filelist.cloudstorage

import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.command.ExportEvent
import app.devicehelper.DownloadStatusEvent
import app.res.ids4.ServiceLocator
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureListReq
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.ThumbDownloadEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.VideoBitmap
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import app.async.RequestExecutor
import com.jaltatia.filelistplaybackimpl.bean.GetVideoEventBitmapByTypeReq
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.GetVideoEventBitmapByTypeResponse
import kotlinx.coroutines.launch
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.jvm.internal.Ref.BooleanRef
import tracelog.MethodTrace
import briviza.CloudStorageEventListManager
import eventlist.CloudEventListService
import highlight.EventListStatus

/**
 * 包含网络请求
 */
open class CloudStorageEventListViewModel(
    initState: CloudStorageEventListState = CloudStorageEventListState.newInstance(),
    initCacheKey: String = "",
    initEventQuerier: () -> CloudStorageEventListManager = { CloudStorageEventListManager }
) :
    BaseUiViewModel() {

    // Replaced with the export's key when ExportVideoCallbackContinuation finishes with code 0.
    var cacheKey: String = initCacheKey
    // Built once, at construction, by invoking initEventQuerier. getEventRepository returns it
    // unless a subclass overrides that method.
    private var mCloudStorageEventListManager = initEventQuerier.invoke()

    /** The page's state: the day shown, the selection, the playing and list-update flags. */
    private val stateFlow = MutableStateFlow(initState)
    // A read-only view. Every change goes through updateState.
    val uiState: StateFlow<CloudStorageEventListState> get() = stateFlow

    // There is no replay, so an action emitted while nothing collects is lost. With a collector,
    // up to 64 actions wait in the buffer. Once the buffer is full, tryEmit returns false and the
    // action is dropped.
    private val listEvents = MutableSharedFlow<PlaybackUiAction>(extraBufferCapacity = 64)
    val listEventFlow: SharedFlow<PlaybackUiAction> get() = listEvents
    // Same buffering as listEvents: no replay, room for 64 export events, and drops once full.
    private val exportEvents = MutableSharedFlow<ExportEvent>(extraBufferCapacity = 64)
    val exportEventFlow: SharedFlow<ExportEvent> get() = exportEvents

    /** 0 redraw the list, 1 drop the top tip, 2 the day's list is loaded, 3 recheck the list. */
    val eventStateFlow = MutableSharedFlow<SingleConsumeEvent<Int>>(replay = 1)
    // With replay = 1, a collector that subscribes later still gets the newest emission. While
    // nothing collects, each tryEmit replaces the kept value, so only the last one survives.
    val downloadResultFlow = MutableSharedFlow<SingleConsumeEvent<UpdateDownloadResult>>(replay = 1)
    val playParamFlow = MutableSharedFlow<SingleConsumeEvent<CloudStoragePlayParamBean>>(replay = 1)
    val videoBitmapFlow = MutableSharedFlow<SingleConsumeEvent<VideoBitmapLoadSuccess>>(replay = 1)
    val hideTipFlow = MutableSharedFlow<SingleConsumeEvent<DefaultInstanceHolder>>(replay = 1)
    val purchaseEntryFlow = MutableSharedFlow<SingleConsumeEvent<PurchaseEntryEvent>>(replay = 1)
    val playStatusFlow = MutableSharedFlow<SingleConsumeEvent<PlayStatusUpdateEvent>>(replay = 1)

    // Set by initDevice. It is used as the cloud device id whenever deviceInfo.getCloudDeviceID()
    // returns null.
    var deviceId: String = ""
    // lateinit, so reading it before initDevice throws. Only requestVideoBitmap, getCloudThumbnail
    // and downloadEvent check isDeviceReady first.
    lateinit var deviceInfo: DeviceForDetail
    // Read when TimeMiniatureRequestCoroutine runs and sent as that request's token. A later
    // change is picked up by the next request.
    var deviceAccessToken: String? = null
    // Written by ChannelHighlightUpdater, and only when its channel matches the device's.
    var probationOpened: Boolean = false
    // Only raised, never lowered, by ShareEventStateContinuation stage 1.
    var currentIndex: Int = 0
    private var listType: Int = 0
    // Written by CloudStorageInfoCallback after a successful answer for the page's channel.
    private var serviceInfo: CloudStorageServiceInfo? = null
    // assignHighlightJob cancels the job held here before storing a different one.
    private var highlightJob: Job? = null
    // Set by dispatchSaveVideo and read back through getMp4FilePath.
    private var mp4FilePath: String = ""
    // Request ids of cover downloads still in flight. ThumbLoadCompletionCoroutine acts only on
    // ids found here and removes an id on result codes 5, 6 and 7.
    private val pendingReqIds = HashSet<Long>()
    // Cleared by stopAllDownloads. ShareEventStateContinuation removes a task id at stage 0 or
    // stage 2.
    private val downloadTaskIds = HashSet<Long>()
    // Video bitmaps keyed by the timestamp they were requested for, so a repeated
    // requestVideoBitmap call is answered from here with no request.
    private val videoBitmaps = HashMap<Long, VideoBitmap>()
    // Original paths already sent for GIF decoding. Set.add returns false on a duplicate, which is
    // how submitGifDecode reports each path once.
    private val gifDecodeRequests = HashSet<String>()

    /** Points the event manager at the page's device and channel; the list is (re)loaded by the page. */
    /** Where the page's events come from: the cloud event manager (a subclass may list others). */
    open fun getEventRepository(): CloudEventListService = mCloudStorageEventListManager

    // Stores the ids and the device, then tells the repository about the channel, subKey and
    // device. subKey is read at this moment, so setPlaybackRate has to be called first to reach
    // the manager.
    fun initDevice(deviceId: String, listType: Int, device: DeviceForDetail) {
        this.deviceId = deviceId
        this.listType = listType
        deviceInfo = device
        getEventRepository().onDeviceChanged(device.getChannelID(), subKey, device, deviceId, false)
    }

    // True once initDevice has assigned deviceInfo.
    fun isDeviceReady(): Boolean = this::deviceInfo.isInitialized

    // Returns the live set, not a copy. ThumbLoadCompletionCoroutine's removals therefore change
    // the view model's own set.
    fun peekPendingReqIds(): MutableSet<Long> = pendingReqIds

    // The live set as well, shared with ShareEventStateContinuation.
    fun peekDownloadTaskIds(): MutableSet<Long> = downloadTaskIds

    // The result of tryEmit is ignored, so a dropped action (no collector, or a full buffer) goes
    // unnoticed.
    fun dispatchListEvent(action: PlaybackUiAction) {
        listEvents.tryEmit(action)
    }

    fun sendEvent(event: ExportEvent) {
        exportEvents.tryEmit(event)
    }

    // The toast travels through the base class's UI state rather than through this view model's
    // flows.
    fun showToast(toastMsg: String) {
        updateBaseUIState(toastMessage = toastMsg)
    }

    // Applies the change to the current value and publishes the result. StateFlow does not emit
    // when the new value equals the old one.
    private fun updateState(change: (CloudStorageEventListState) -> CloudStorageEventListState) {
        stateFlow.value = change(stateFlow.value)
    }

    /** The day's events from the manager, in the order its filter keeps them. */
    fun getEventList(): List<EventListItemBean> = getEventRepository().getCurrentFilterEventList2()

    fun getEventGroups(): List<EventListGroupBean> = getEventRepository().getEventGroups()

    fun getSelectedDate(): Long = stateFlow.value.selectedDate

    /** Loads the selected day's events; the page hears state 2 when the manager has answered. */
    open fun loadCurrentDayEvents(forceRefresh: Boolean) {
        // The cached list is reused only when the call is not forced, the manager reports no
        // refresh is needed, and the list is non-empty. An empty day is therefore always requested
        // again.
        if (!forceRefresh && !getEventRepository().needRefreshData() && getEventList().isNotEmpty()) {
            eventStateFlow.tryEmit(SingleConsumeEvent(2))
            return
        }
        // Marks the list as updating before the request. countCallback clears this flag only on an
        // error; fetchEvents also clears it.
        setUpdatingEventList(true)
        // Gives the repository the selected day and countCallback, which receives its answers.
        getEventRepository().loadEventList(viewModelScope, getSelectedDate(), countCallback)
    }

    /** The manager's answer for the day: state 2 once every hour is in; a failure ends the update and redraws the list. */
    val countCallback = object : ResponseCallback<Int> {
        // An answer with errorCode 0 and data 2 reports state 2. A successful answer with any
        // other data, such as 1, emits nothing. Any error ends the update, shows a non-empty
        // message and reports state 0.
        override fun callback(errorCode: Int, data: Int, error: String) {
            if (errorCode == 0 && data == 2) {
                eventStateFlow.tryEmit(SingleConsumeEvent(2))
            } else if (errorCode != 0) {
                setUpdatingEventList(false)
                if (error.isNotEmpty()) showToast(error)
                eventStateFlow.tryEmit(SingleConsumeEvent(0))
            }
        }
    }

    // Changing the day always forces a reload, so the previous day's cached list is never reused.
    fun selectDate(date: Long) {
        updateState { it.copy(selectedDate = date) }
        loadCurrentDayEvents(true)
    }

    fun isUpdatingEventList(): Boolean = stateFlow.value.updatingEventList

    fun setUpdatingEventList(updating: Boolean) {
        updateState { it.copy(updatingEventList = updating) }
    }

    fun setPlaying(playing: Boolean) {
        updateState { it.copy(playing = playing) }
    }

    fun isPlaying(): Boolean = stateFlow.value.playing

    // Keeps the manager's has-played flag in step with the page's playing flag.
    fun setPlaybackActive(active: Boolean) {
        setPlaying(active)
        getEventRepository().updateHasCallPlay(active)
    }

    // Records the time both in page state and in the manager, so the two agree.
    fun setPlaybackTime(time: Long) {
        updateState { it.copy(playbackTime = time) }
        getEventRepository().updatePlayingTime(time)
    }

    fun getServiceSelectedEvent(): EventListItemBean? = stateFlow.value.selectedEvent

    // Comes from the manager, not from page state. selectEvent is what keeps the two in step.
    open fun getCurrentEvent(): EventListItemBean? = getEventRepository().getPlayingEvent()

    /** Selects an event and, for a real one, asks the page to play it from its start. */
    fun selectEvent(event: EventListItemBean?) {
        // The state is updated before the manager. A null event clears the selection without
        // asking for playback or a bitmap.
        updateState { it.copy(selectedEvent = event) }
        getEventRepository().updatePlayingEvent(event)
        if (event != null) {
            // Playback starts at the event's startTime, and the seek-bar bitmap for that same time
            // is fetched.
            playParamFlow.tryEmit(SingleConsumeEvent(createPlayParams(event.startTime)))
            requestVideoBitmap(event.startTime)
        }
    }

    /** With nothing selected yet, the newest event of the day is played. */
    fun autoSelectEvent() {
        // Runs only when auto-play is on and nothing is selected. On an empty list, maxByOrNull
        // returns null and nothing happens.
        if (isAutoPlayEnabled() && getServiceSelectedEvent() == null) {
            getEventList().maxByOrNull { it.startTime }?.let { selectEvent(it) }
        }
    }

    /** The event after (later) or before the selected one in the day's list, selected. */
    fun getAdjacentEvent(next: Boolean): EventListItemBean? {
        // With no selection this returns null and selects nothing.
        val time = getServiceSelectedEvent()?.startTime ?: return null
        val event = if (next) getEventRepository().getEventAfter(time)
        else getEventRepository().getPreviousEvent(time)
        if (event != null) selectEvent(event)
        return event
    }

    /** Auto-play's next event, from the manager's auto-play list, selected. */
    fun moveToNextEvent(): EventListItemBean? {
        val current = getServiceSelectedEvent()
        // With no selection, the manager is asked with index -1 and time 0.
        val event = getEventRepository().getEventNext(current?.index ?: -1, current?.startTime ?: 0L)
        if (event != null) selectEvent(event)
        return event
    }

    /** The event playing at a time, or else the next one. */
    fun getEventAt(time: Long): EventListItemBean? =
        getEventRepository().getEventAtTime(time) ?: getEventRepository().getEventAfter(time)

    // Works on the manager's playing event; with none, nothing happens.
    fun markCollected(collected: Boolean, isServiceSelectedEvent: Boolean) {
        val event = getCurrentEvent() ?: return
        // changeEventCollectState flips the flag, so it is called only when the current flag
        // differs from the one wanted.
        if (event.isCollected != collected) event.changeEventCollectState()
        if (isServiceSelectedEvent) sendEvent(ExportEvent.UpdatePlayingEvent(event))
    }

    // With no selection, this falls back to the start of the selected day.
    fun getSelectedStartTime(): Long = getServiceSelectedEvent()?.startTime ?: getStartTimeMillis()

    // Reads deviceInfo, so initDevice must have run. The cloud device id falls back to deviceId
    // when the device has none.
    fun createPlayParams(playTime: Long): CloudStoragePlayParamBean = CloudStoragePlayParamBean(
        deviceInfo.getCloudDeviceID() ?: deviceId,
        deviceInfo.getCloudChannelId(),
        deviceInfo.getChannelID(),
        deviceInfo.isDepositFromOthers(),
        "",
        playTime
    )

    /** The selected day, from its start to the next day's start. */
    fun getStartTimeMillis(): Long = TPTimeUtils.ignoreTimeInADay(getSelectedDate()).timeInMillis

    // Always 86,400,000 ms after the day's start, because TimeUnit.DAYS.toMillis(1) is a fixed 24
    // hours.
    fun getEndTimeMillis(): Long = getStartTimeMillis() + TimeUnit.DAYS.toMillis(1L)

    fun resetTimeAxis() {
        // Sets the manager's time-axis zoom rate back to 1.
        getEventRepository().setTimeAxisZoomRate2(1f)
    }

    fun isLocal(): Boolean = stateFlow.value.local

    fun isAI(): Boolean = stateFlow.value.ai

    /** The AI list mode the user chose, kept per device and channel; a highlight list has none. */
    fun readAiModePref(): Boolean = !highlightMode && SPUtils.getBoolean(
        BaseApplication.getApplication(), "cloud_event_ai_mode_${deviceId}_${deviceInfo.getChannelID()}", false
    )

    // Writes the same key that readAiModePref reads. For example, deviceId "abc" on channel 3 uses
    // "cloud_event_ai_mode_abc_3".
    fun writeAiModePref(on: Boolean) {
        SPUtils.putBoolean(
            BaseApplication.getApplication(), "cloud_event_ai_mode_${deviceId}_${deviceInfo.getChannelID()}", on
        )
    }

    // Changes page state only; writeAiModePref is what persists the choice.
    fun setAiMode(ai: Boolean) {
        updateState { it.copy(ai = ai) }
    }

    fun getEventFilters(): List<IPCAppBaseConstants.DetectType> = getEventRepository().getRecordEventFilters2()

    // Forgets every tracked download task, clears the manager's downloading flag, and tells the
    // page with a DownloadResultBean(0, 0).
    fun stopAllDownloads() {
        downloadTaskIds.clear()
        getEventRepository().setDownLoadingState(false)
        downloadResultFlow.tryEmit(SingleConsumeEvent(UpdateDownloadResult(DownloadResultBean(0, 0))))
    }

    fun getMp4FilePath(): String = mp4FilePath

    // The path is stored before Completed is emitted, so a collector reacting to it can already
    // read getMp4FilePath.
    fun dispatchSaveVideo(path: String) {
        mp4FilePath = path
        dispatchListEvent(PlaybackUiAction.UpdateShareStatus(DownloadStatusEvent.Completed))
    }

    // The bitmap is cached before the page is told, so getVideoBitmap finds it when the page
    // reacts.
    private fun putVideoBitmap(timestamp: Long, bitmap: VideoBitmap) {
        videoBitmaps[timestamp] = bitmap
        videoBitmapFlow.tryEmit(SingleConsumeEvent(VideoBitmapLoadSuccess(timestamp)))
    }

    /**
     * The type-21 video bitmap of an event's time (the playback seek bar's colours), asked once per
     * time; the page hears when it is in. Smart locks have none.
     */
    fun requestVideoBitmap(timestamp: Long) {
        // Without a device, or for a smart lock, nothing is requested or emitted.
        if (!isDeviceReady() || deviceInfo.isSmartLock()) return
        // A cached bitmap is announced again at once, with no request.
        videoBitmaps[timestamp]?.let {
            videoBitmapFlow.tryEmit(SingleConsumeEvent(VideoBitmapLoadSuccess(timestamp)))
            return
        }
        // Asks for type 21 only, with the timestamp sent as its decimal string.
        val req = GetVideoEventBitmapByTypeReq(
            deviceInfo.getCloudDeviceID() ?: deviceId, deviceInfo.getCloudChannelId(), timestamp.toString(), intArrayOf(21)
        )
        // The result is a pair of (code, JSON body). Only code 0 is parsed, and only the first
        // bitmap in the list is kept. On a failure nothing is cached or emitted, so the next call
        // for that time requests again.
        RequestExecutor.executeRequest(viewModelScope, ReqVideoEventBitmap(req, this)::invoke) { result ->
            if (result.first == 0) {
                TPGson.fromJson(result.second, GetVideoEventBitmapByTypeResponse::class.java)
                    ?.videoBitmapList?.firstOrNull()?.let { putVideoBitmap(timestamp, it) }
            }
        }
    }

    fun getVideoBitmap(timestamp: Long): VideoBitmap? = videoBitmaps[timestamp]

    /** An event's cover from the download cache (a lookup only). */
    fun getCloudThumbnail(startTime: Long): CloudThumbnailInfo? = if (!isDeviceReady()) null else
        TPDownloadManager.getCachedCloudThumb(deviceInfo.getCloudDeviceID() ?: deviceId, deviceInfo.getCloudChannelId(), startTime)

    /** Downloads an event's cover; ThumbLoadCompletionCoroutine tells the list when it is in. */
    fun downloadEvent(event: EventListItemBean) {
        // Without a device, no download starts.
        if (!isDeviceReady()) return
        // The download manager's callback launches ThumbLoadCompletionCoroutine in viewModelScope.
        // The callback's progress value becomes that class's fallbackState, and its id becomes the
        // requestId.
        val response = TPDownloadManager.requestCloudThumbByUrl(
            deviceInfo.getCloudDeviceID() ?: deviceId, deviceInfo.getCloudChannelId(), event.startTime,
            event.coverImagePath
        ) { code, progress, _, _, id ->
            viewModelScope.launch { ThumbLoadCompletionCoroutine(this@CloudStorageEventListViewModel, id, code, progress, event.startTime, event).run() }
        }
        // Only positive request ids are tracked. A completion whose id is not in pendingReqIds is
        // ignored, so a download with a non-positive id never updates the list.
        if (response.reqId > 0) pendingReqIds.add(response.reqId.toLong())
    }

    /** A cover whose GIF is not decoded yet: its row is told once, and shows the cover it has. */
    fun submitGifDecode(bean: GifDecodeBean) {
        // The first submission of an originalPath is dispatched; later ones with the same path are
        // dropped.
        if (gifDecodeRequests.add(bean.originalPath)) dispatchListEvent(PlaybackUiAction.UpdateGifDecodeBean(bean))
    }

    fun assignHighlightJob(job: Job?) {
        // A different previous job is cancelled. Passing the same job again keeps it running, and
        // passing null cancels and clears the current one.
        highlightJob?.takeIf { it != job }?.cancel()
        highlightJob = job
    }

    /** The share status an export code ends in: 0 done, -1 no space, -2 cancelled, else failed. */
    fun peekChannelState(code: Int): DownloadStatusEvent = when (code) {
        // For example, code -3 is not listed, so it falls through to else and becomes NoNetwork.
        0 -> DownloadStatusEvent.Completed
        -1 -> DownloadStatusEvent.NoSpace
        -2 -> DownloadStatusEvent.Invalid
        else -> DownloadStatusEvent.NoNetwork
    }

    // The callback captures the channel id now, so an answer that arrives after the device's
    // channel has changed is dropped.
    fun requestServiceInfo() {
        ServiceLocator.serviceService.requestCloudStorageInfoAsync(
            viewModelScope, deviceId, deviceInfo.getChannelID(),
            CloudStorageInfoCallback(deviceInfo.getChannelID(), this)
        )
    }

    fun applyServiceInfoStatic(info: CloudStorageServiceInfo?) {
        // AI mode is on only when the answer reports the AI analysis service enabled and
        // readAiModePref is true. readAiModePref is always false in highlight mode, and a null
        // info also gives false.
        updateState { it.copy(ai = info?.isAIAnalyseServiceEnable() == true && readAiModePref()) }
    }

    /** A channel without a running plan shows the purchase entries. */
    fun runRequestDeviceSupport() {
        // Reads the service info ServiceLocator holds, not the answer just received. A missing or
        // expired plan emits the purchase-entry event.
        val info = ServiceLocator.serviceService.getCloudStorageServiceInfo(deviceId, deviceInfo.getChannelID())
        if (info == null || info.isExpired()) purchaseEntryFlow.tryEmit(SingleConsumeEvent(PurchaseEntryEvent))
    }

    fun assignServiceInfo(info: CloudStorageServiceInfo?) {
        serviceInfo = info
    }

    fun getServiceInfo(): CloudStorageServiceInfo? = serviceInfo

    /**
     * The channel the highlight lists of the page are kept under (the page's channel argument), known
     * before the device is: the highlight manager files each list by channel and [subKey].
     */
    var dayCount: Int = 0

    /** The page's own key among lists of the same channel (the multi-device highlight page's index). */
    private var subKey: Int = 0

    /** A highlight list: it has no AI list mode. */
    private var highlightMode: Boolean = false

    // Stores its value in subKey, which initDevice later passes to the repository.
    open fun setPlaybackRate(value: Int) {
        subKey = value
    }

    // While this is true, readAiModePref always returns false.
    fun setHighlightMode(highlight: Boolean) {
        highlightMode = highlight
    }

    fun getPlaybackTime(): Long = stateFlow.value.playbackTime

    fun getGroupInfoList(): List<EventListGroupBean> = getEventGroups()

    /** What the list shows when it has no event to show: no recording at all, or none the filters let through. */
    open fun getCloudService(): EventListStatus =
        if (getEventRepository().getAllEventList2().isNotEmpty()) EventListStatus.NO_SELECT_RESULT
        else EventListStatus.NO_EVENT_RECORD

    /** Whether the day's newest event plays by itself once the list is in. */
    open fun isAutoPlayEnabled(): Boolean = true

    open fun isPrivacyCoverSupported(): Boolean = false

    /** The list's start mode: the plain event list has none (a highlight list starts in its type). */
    open fun getStartMode(): Int = 0

    /** The list the manager holds is shown again (state 2), with no request. */
    fun fetchEvents() {
        // Ends any update in progress, then reports state 2 so the page redraws from the list the
        // manager already holds.
        setUpdatingEventList(false)
        eventStateFlow.tryEmit(SingleConsumeEvent(2))
    }

    /**
     * The AI analysis service state of the page's channel, which covers its highlight types: whether
     * the service is active, and whether the platform supports AI analysis for the device.
     */
    fun requestAiAnalysisState(highlightType: Int, callback: (Boolean, Boolean) -> Unit) {
        // The cloud device id falls back to deviceId. Support is read synchronously, before the
        // request is made.
        val cloudId = deviceInfo.getCloudDeviceID() ?: deviceId
        val supported = ServiceLocator.serviceService.isAiAnalysisSupported(cloudId)
        ServiceLocator.serviceService.requestAiAnalysisInfo(
            viewModelScope, cloudId, deviceInfo.getChannelID(), supported, false,
            object : ResponseCallback<AiAnalysisServiceInfo> {
                override fun callback(errorCode: Int, data: AiAnalysisServiceInfo, error: String) {
                    // A failed request reports false for active, whatever the payload. The second
                    // value is always the support flag read before the request.
                    callback(errorCode == 0 && data.isActive(), supported)
                }
            }
        )
    }

    // Handles one cover-download result on the view model's scope. It acts only while its request
    // id is still pending: codes 5 and 6 end the request and send a ThumbDownloadEvent to the
    // list, code 7 ends it silently, and any other code leaves it pending.
    internal class ThumbLoadCompletionCoroutine(

        private val viewModel: CloudStorageEventListViewModel,
        private val requestId: Long,
        private val resultCode: Int,
        private val fallbackState: Int,
        private val extra: Long,
        private val bean: EventListItemBean
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(85259)
            // An id that was never tracked, or was already finished, is ignored, so a late or
            // repeated result does nothing.
            if (viewModel.peekPendingReqIds().contains(requestId)) {
                when (resultCode) {
                    5, 6 -> {
                        viewModel.peekPendingReqIds().remove(requestId)
                        // Code 5 always reports state 1, while code 6 passes on the download
                        // manager's value. For example, code 6 with progress 3 reports 3.
                        val normalizedState = if (resultCode == 5) 1 else fallbackState
                        val event = ThumbDownloadEvent(
                            resultCode,
                            normalizedState,
                            extra,
                            bean.coverImagePath
                        )
                        viewModel.dispatchListEvent(PlaybackUiAction.UpdateThumbDownloadEvent(event))
                    }
                    // Code 7 stops tracking the request without telling the list.
                    7 -> {
                        viewModel.peekPendingReqIds().remove(requestId)
                    }
                }
            }
            MethodTrace.exit(85259)
        }
    }

    // A Function0 whose invoke returns the CloudStorageEventListManager object, the same value as
    // the constructor's default lambda.
    internal object DefaultValueProvider : Function0<CloudStorageEventListManager> {
        fun getDefault(): CloudStorageEventListManager {
            return CloudStorageEventListManager
        }

        /**
         * The initializer only records a trace entry and exit.
         */
        init {
            MethodTrace.enter(84990)
            MethodTrace.exit(84990)
        }

        override fun invoke(): CloudStorageEventListManager {
            MethodTrace.enter(84989)
            val value = getDefault()
            MethodTrace.exit(84989)
            return value
        }
    }

    // A Boolean handler bound to one channel. It ignores values once the device is on another
    // channel. Otherwise it stores the value as probationOpened and asks the list to show loading.
    internal class ChannelHighlightUpdater(
        private val channelId: Int,
        private val viewModel: CloudStorageEventListViewModel
    ) : Function1<Boolean, Unit> {
        fun applyHighlight(value: Boolean) {
            MethodTrace.enter(85051)
            // Reading deviceInfo here requires initDevice to have run.
            if (channelId != viewModel.deviceInfo.getChannelID()) {
                MethodTrace.exit(85051)
                return
            }

            viewModel.probationOpened = value
            viewModel.dispatchListEvent(PlaybackUiAction.ShowLoading)
            MethodTrace.exit(85051)
        }

        override fun invoke(p0: Boolean) {
            MethodTrace.enter(85052)
            applyHighlight(p0)
            MethodTrace.exit(85052)
        }
    }

    // A suspend request function that posts req to getTimeMiniatureListByPage under the
    // time-miniature path and returns the network layer's (code, body) pair.
    internal class TimeMiniatureRequestCoroutine(
        private val req: GetTimeMiniatureListReq,
        private val viewModel: CloudStorageEventListViewModel
    ) : suspend () -> Pair<Int, String> {
        override suspend fun invoke(): Pair<Int, String> {
            MethodTrace.enter(85188)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/timeMiniature/v1/",
                "getTimeMiniatureListByPage",
                req,
                "service.bizCloud",
                token = viewModel.deviceAccessToken
            )
            MethodTrace.exit(85188)
            return result
        }
    }

    // A response callback that runs onSuccess when the error code is 0. Otherwise it shows a toast
    // whose message is looked up from the error code; errMsg is not used.
    internal class AiAnalysisRequestCallback(
        private val onSuccess: Function0<Unit>,
        private val viewModel: CloudStorageEventListViewModel
    ) : ResponseCallback<Any?> {
        fun handleResult(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
            MethodTrace.enter(85015)
            if (errorCode == 0) {
                onSuccess.invoke()
            } else {
                viewModel.showToast(
                    toastMsg = TPNetworkContext.getErrorMessage(errorCode)
                )
            }
            MethodTrace.exit(85015)
        }

        override fun callback(errCode: Int, data: Any?, errMsg: String) {
            MethodTrace.enter(85021)
            // data must be an AiAnalysisServiceInfo. A null or any other type makes the cast throw
            // before handleResult runs.
            handleResult(errCode, data as AiAnalysisServiceInfo, errMsg)
            MethodTrace.exit(85021)
        }

        override fun onRequest() {
            MethodTrace.enter(85018)
            super.onRequest()
            MethodTrace.exit(85018)
        }
    }

    // A response callback that discards its result but still casts data, so a null or other type
    // throws here as well.
    internal class AiAnalysisEmptyCallback : ResponseCallback<Any?> {
        fun handleIgnoredResult(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
            MethodTrace.enter(85026)
            MethodTrace.exit(85026)
        }

        override fun callback(errCode: Int, data: Any?, errMsg: String) {
            MethodTrace.enter(85031)
            handleIgnoredResult(errCode, data as AiAnalysisServiceInfo, errMsg)
            MethodTrace.exit(85031)
        }

        override fun onRequest() {
            MethodTrace.enter(85028)
            super.onRequest()
            MethodTrace.exit(85028)
        }
    }

    // Applies a cloud-storage service answer, but only for a successful one whose channel is still
    // the device's; errors are ignored.
    internal class CloudStorageInfoCallback(
        private val channelId: Int,
        private val viewModel: CloudStorageEventListViewModel
    ) : ResponseCallback<CloudStorageServiceInfo> {
        fun handleCloudInfo(errorCode: Int, response: CloudStorageServiceInfo?, error: String) {
            MethodTrace.enter(85419)
            // The steps run in order: AI mode from the answer, the purchase-entry check against
            // ServiceLocator's info, storing the answer, then a RefreshEvent for the page.
            if (errorCode == 0 && channelId == viewModel.deviceInfo.getChannelID()) {
                viewModel.applyServiceInfoStatic(response)
                viewModel.runRequestDeviceSupport()
                viewModel.assignServiceInfo(response)
                viewModel.sendEvent(ExportEvent.RefreshEvent)
            }
            MethodTrace.exit(85419)
        }

        override fun callback(errCode: Int, data: CloudStorageServiceInfo, errMsg: String) {
            MethodTrace.enter(85421)
            // Widening to the nullable type lets handleCloudInfo accept a missing answer, which
            // applyServiceInfoStatic turns into AI mode off.
            handleCloudInfo(errCode, data as CloudStorageServiceInfo?, errMsg)
            MethodTrace.exit(85421)
        }

        override fun onRequest() {
            MethodTrace.enter(85420)
            super.onRequest()
            MethodTrace.exit(85420)
        }
    }

    // Starts two requests for the channel at the given time and returns without waiting for them.
    // Each answer is written into its own BooleanRef.
    internal class HighlightQueryCoroutine(
        private val scope: CoroutineScope,
        private val viewModel: CloudStorageEventListViewModel,
        private val time: Long,
        private val firstResult: BooleanRef,
        private val secondResult: BooleanRef
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(85100)
            // The first ref receives whether the total-by-time answer is above zero.
            ServiceLocator.serviceService.requestCloudEventTotalByTime(
                scope,
                viewModel.deviceId,
                viewModel.deviceInfo.getCloudChannelId(),
                -1L,
                time,
                HighlightQueryFirstCallback(firstResult)
            )
            // The second ref receives whether the count answer is above zero.
            ServiceLocator.serviceService.requestCloudEventCount(
                scope,
                viewModel.deviceId,
                viewModel.deviceInfo.getCloudChannelId(),
                -1L,
                time,
                HighlightQuerySecondCallback(secondResult)
            )
            MethodTrace.exit(85100)
        }

        /**
         * On success the ref becomes response > 0, so a count of 0 gives false. On failure the ref
         * keeps whatever value it already had.
         */
        internal class HighlightQueryFirstCallback(
            private val result: BooleanRef
        ) : ResponseCallback<Int> {
            override fun onRequest() {
            }

            fun setFirstHighlight(errorCode: Int, response: Int, error: String) {
                MethodTrace.enter(85079)
                if (errorCode == 0) {
                    result.element = response > 0
                }
                MethodTrace.exit(85079)
            }

            override fun callback(errCode: Int, data: Int, errMsg: String) {
                MethodTrace.enter(85080)
                // data is passed through Number and back to Int before it is compared.
                setFirstHighlight(errCode, (data as Number).toInt(), errMsg)
                MethodTrace.exit(85080)
            }
        }

        /**
         * Same rule as the first callback: only a successful answer changes the ref.
         */
        internal class HighlightQuerySecondCallback(
            private val result: BooleanRef
        ) : ResponseCallback<Int> {
            override fun onRequest() {
            }

            fun setSecondHighlight(errorCode: Int, response: Int, error: String) {
                MethodTrace.enter(85086)
                if (errorCode == 0) {
                    result.element = response > 0
                }
                MethodTrace.exit(85086)
            }

            override fun callback(errCode: Int, data: Int, errMsg: String) {
                MethodTrace.enter(85087)
                setSecondHighlight(errCode, (data as Number).toInt(), errMsg)
                MethodTrace.exit(85087)
            }
        }
    }

    // Reports the two refs as they stand when it runs. If that is before the answers arrive, the
    // callback gets their earlier values.
    internal class HighlightResultCoroutine(
        private val callback: Function2<Boolean, Boolean, Unit>,
        private val first: BooleanRef,
        private val second: BooleanRef
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(85113)
            callback.invoke(first.element, second.element)
            MethodTrace.exit(85113)
        }
    }

    // Maps a share download's progress onto the list's share status. Stage 0 is a failure, stage 1
    // is progress and stage 2 is the file saved; any other stage does nothing.
    internal class ShareEventStateContinuation(
        private val stage: Int,
        private val viewModel: CloudStorageEventListViewModel,
        private val taskId: Long,
        private val savePath: String,
        private val errCode: Long,
        private val targetIndex: Int
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(85378)
            when (stage) {
                0 -> {
                    // The task is no longer tracked. -600604 reports NoSpace, -600910 reports
                    // RecordDeleted, and any other code reports NoNetwork.
                    viewModel.peekDownloadTaskIds().remove(taskId)
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(
                            when (errCode) {
                                -600604L -> DownloadStatusEvent.NoSpace
                                -600910L -> DownloadStatusEvent.RecordDeleted
                                else -> DownloadStatusEvent.NoNetwork
                            }
                        )
                    )
                }

                1 -> {
                    // currentIndex only grows. For example, with currentIndex 4, a target of 2
                    // leaves it at 4 while a target of 6 raises it to 6.
                    if (viewModel.currentIndex < targetIndex) {
                        viewModel.currentIndex = targetIndex
                    }
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(DownloadStatusEvent.Downloading)
                    )
                }

                2 -> {
                    // The page first hears Transferring, and then Completed from
                    // dispatchSaveVideo, which also stores savePath.
                    viewModel.peekDownloadTaskIds().remove(taskId)
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(DownloadStatusEvent.Transferring)
                    )
                    viewModel.dispatchSaveVideo(savePath)
                }
            }
            MethodTrace.exit(85378)
        }
    }

    // Ends an export for codes -3 to 0. Code 0 also keeps the new cache key and deletes the
    // working directory. Every one of these codes clears the highlight job, reports the status
    // from peekChannelState and clears the album cache. Other codes report nothing.
    internal class ExportVideoCallbackContinuation(
        private val code: Int,
        private val viewModel: CloudStorageEventListViewModel,
        private val cacheKey: String,
        private val dirPath: String
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(84999)
            when (code) {
                -3, -2, -1, 0 -> {
                    if (code == 0) {
                        viewModel.cacheKey = cacheKey
                        TPFileUtils.deleteDirectory(dirPath)
                    }
                    // Passing null cancels the highlight job currently held, if there is one.
                    viewModel.assignHighlightJob(null)
                    val event = PlaybackUiAction.UpdateShareStatus(
                        viewModel.peekChannelState(code)
                    )
                    viewModel.dispatchListEvent(event)
                    // The album cache is cleared after the status is sent, whether the export
                    // succeeded or failed.
                    ServiceLocator.albumService.clearCache()
                }

                3 -> {
                    val status = DownloadStatusEvent.Invalid
                }
            }
            MethodTrace.exit(84999)
        }
    }
}
