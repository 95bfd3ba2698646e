package app.playback.filelist

import app.res2.ServiceLocator
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.devicehelper.UiHelper
import app.res.common.PlaybackCallback
import app.res.common.PlaybackListener
import com.jaltatia.tpplayimplement.PlaybackManager
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import ui.callback.PageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.devicehelper.DownloadStatusEvent
import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.FileDeleteResultBean
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import app.track2.TrackProxy
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.PlayConstants
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import briviza.CloudStorageManager
import tracelog.MethodTrace
import android.app.Activity
import android.graphics.Point
import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import app.async.ResponseCallback
import app.devicedetail.RouterServices
import app.devicehelper.DisplayModes
import com.jaltatia.image.imageloader.TPImageSourceInterface
import com.jaltatia.media.RobotMapView
import com.jaltatia.tplibcomm.bean.CollectMsgResult
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import briviza.DalraNiaManager
import com.jaltatia.tplibcomm.bean.DisplayMode
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo
import com.jaltatia.tplibcomm.service.DepositService
import app.ui.highlight.EventListMode
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo
import java.util.Comparator
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

private val TAG: String = FileListBaseViewModel::class.java.simpleName

/**
 * Orders events by ascending startTimeStamp; compareValues treats null as less than any non-null
 * value.
 */
class CloudStorageEventComparator : Comparator<CloudStorageEvent> {
    override fun compare(o1: CloudStorageEvent, o2: CloudStorageEvent): Int {
        MethodTrace.enter(22825)
        val result = compareValues(o1.startTimeStamp, o2.startTimeStamp)
        MethodTrace.exit(22825)
        return result
    }
}

class CloudStorageEventComparator2 : Comparator<CloudStorageEvent> {
    override fun compare(o1: CloudStorageEvent, o2: CloudStorageEvent): Int {
        MethodTrace.enter(22833)
        val result = compareValues(o1.startTimeStamp, o2.startTimeStamp)
        MethodTrace.exit(22833)
        return result
    }
}

open class FileListBaseViewModel : BaseUiViewModel(), PlaybackListener {

    companion object {
        val TAG: String = FileListBaseViewModel::class.java.simpleName
        /** The step of the forward and backward seeks. */
        const val SEEK_STEP_MILLIS = 10_000L
    }

    val appContext: Context get() = BaseApplication.getAppContext()
    val cloudService: ServiceService by lazy {
        ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
    }
    val messageService: MessageService by lazy(MessageServiceProvider)
    val albumService: AlbumService by lazy {
        ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
    }
    /** The account (the cloud user id the screens key their settings by) and the device settings' pages and requests. */
    val accountService: AccountService get() = ServiceLocator.accountService
    val deviceSettingService: DeviceSettingService get() = ServiceLocator.deviceSettingService
    /** The play module's playback events: their groups, the selected files and the event search. */
    val playbackServiceManager: PlaybackServiceManagerService by lazy {
        ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
    }

    /** The device and channel the list shows, set by initData. */
    lateinit var deviceInfo: DeviceForCloudStorage
    var channelId = -1
    var listType = 0
    /** The list type under the subclasses' name: the stream the records are searched on. */
    var streamType: Int
        get() = listType
        set(value) {
            listType = value
        }
    val cloudDeviceId: String get() = deviceInfo.getCloudDeviceId()
    val videoChannelId: Int get() = deviceInfo.getCloudChannelId()
    /** The cloud channel id, 0 for a device without channels (-1). */
    val safeChannelId: Int get() = maxOf(videoChannelId, 0)
    /** The share tokens of a deposited device's main and sub player, when the cloud gave them. */
    var carrierAuthToken: String? = null
    var subCarrierAuthToken: String? = null
    /** The channel of the second player of a dual doorbell. */
    var subPlayerType = 1

    var playbackState = 0
    var playing = false
    var isAllEventsHidden = false
    var isCloudListReady = false
    var isRecordOnly = false
    var isRecordOnlyMode = false
    var isDeviceShared = false
    var hasNextEvent = false
    var isDateSearchPending = false
    var pendingIndex = 0L
    var downloadRetryCount = 0
    var player: IPCMediaPlayer? = null

    val loadingProgressLiveData = MutableLiveData<Int>()
    val firstSearchIndexLiveData = MutableLiveData<Int>()
    val fileDeleteResultLiveData = MutableLiveData<FileDeleteResultBean>()
    val currentEventLiveData = MutableLiveData<CloudStorageEvent>()
    val playerStatusLiveSource = MutableLiveData<IPCAppBaseConstants.PlayerAllStatus?>()
    val subPlayerStatusLive = MutableLiveData<IPCAppBaseConstants.PlayerAllStatus>()
    val subRenderViewLive = MutableLiveData<TPTextureGLRenderView>()
    val mainRenderViewLive = MutableLiveData<DownloadStatusEvent>()
    val maxPlayTimeLiveData = MutableLiveData<Long>()
    val downloadingTimestamps = HashSet<Long>()
    /** The days (yyyyMMdd) of the shown month that have records. */
    val cacheDates = ArrayList<String>()
    /** The shown day. */
    val calendar: Calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
    /** The timestamps of the events deleted from the list. */
    val downloadList = ArrayList<String>()
    /** Each shown event's start timestamp and whether it is selected. */
    val selectionMap = HashMap<Long, Boolean>()

    open fun getDownloadType(): Int = 0

    /** A record search's result: its code and the recordings found. */
    val searchResultLiveData = MutableLiveData<Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>>()

    /**
     * The device's record search and playback range (the native playback manager, built on first use for the
     * device and list type as the play module builds it); its play and search callbacks come back to this view model.
     */
    val playbackPlanner: PlaybackManager by lazy {
        PlaybackManager(deviceInfo.getDevID(), listType, UiHelper.getTerminalUUID(appContext), PlaybackCallback.Unset).apply {
            setFetchEventListCallback(this@FileListBaseViewModel)
        }
    }
    /** The playback speed, normal unless changed. */
    var playbackScale = PlaybackScaleBean(1, 1)
    /** The album save of the shared video that runs, null when none. */
    var saveTask: Job? = null
    /** The last shared video saved into the album. */
    var playbackUrl: String? = null
        private set

    override fun onEventRange(deviceId: String, channel: Int, eventId: Long, eventCount: Long) {
        viewModelScope.launch { playCallbackHandlerSuspend(channel, eventCount, eventId) }
    }

    override fun onPlaybackEvent(deviceId: String, channel: Int, eventId: Int, eventCount: Long) {
        viewModelScope.launch { searchVideoCallbackSuspend(channel, eventId, eventCount) }
    }

    /** The planner's playback range of the channel (seconds), handed to the player in milliseconds. */
    fun setPlaybackTimeRange(): LongArray {
        val range = playbackPlanner.getPlaybackTime(channelId).copyOf(2)
        player?.setPlaybackTime(range[0] * 1000, range[1] * 1000)
        return range
    }

    /** After a device search or a date change: the shown day's events are loaded again. */
    open fun reloadEvents() = startPlayback()

    /** Saves the downloaded video at path into the album; ExportCloudVideoCallback ends the save. */
    fun send(path: String) {
        saveTask = albumService.createSaveTask(viewModelScope, path, 1, false, object : PageListener {
            override fun onPageLoaded(position: Int, tag: String?) {
                viewModelScope.launch(Dispatchers.Main) { ExportCloudVideoCallback(position, this@FileListBaseViewModel, tag ?: "", path).invoke() }
            }
        })
    }

    fun setPlaybackUrl(url: String) {
        playbackUrl = url
    }

    /** The status an album save's end code (0 saved, -1 to -3 failed) shows. */
    fun exportResultFor(code: Int): DownloadStatusEvent = when (code) {
        0 -> DownloadStatusEvent.Completed
        else -> DownloadStatusEvent.Invalid
    }

    open fun initData(cloudDeviceID: String, channelId: Int, listType: Int) {
        this.channelId = channelId
        this.listType = listType
        deviceInfo = (ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage).getCloudStorageDevice(cloudDeviceID, channelId, listType)
    }

    open fun isSyncPlayerMode(): Boolean = false
    open fun isCloudSyncEnabled(): Boolean = false
    open fun isPrivacyProtected(): Boolean = false
    open fun isAutoCollectEnabled(): Boolean = false
    open fun isVisitorPlayMode(): Boolean = false
    open fun isAcquaintanceMode(): Boolean = false
    open fun isTimeLineSupported(): Boolean = true
    open fun onPlayStart() {}
    open fun onPlayEnded() {}
    open fun startPlayback() {}
    open fun inquireCalender(year: Int, month: Int) {}
    open fun onTimestampsUpdated(timestamps: LongArray) {}
    open fun onEventChanged(curTime: Long) {}
    open fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, deviceId: Long): Int = -1
    open fun isCloudSupported(): Boolean = false
    open fun onPlayerSizeChanged(playerWidth: Int, playerHeight: Int) {}

    /** The loading dialog ([loadingText]; an empty text, a plain one), its end and a toast. */
    fun updateLoadingState(loadingText: String? = null, hideLoading: Boolean = false, toastMessage: String? = null) =
        updateBaseUIState(loadingText, hideLoading, toastMessage)

    fun setMaxPlayTime(playTime: Long) {
        maxPlayTimeLiveData.postValue(playTime)
    }

    /** The shown day's record groups, by hour. */
    open fun getRecordList(): ArrayList<CloudStorageRecordGroupInfo> = getRecordGroupList()

    /** The record groups under the subclasses' name; the main list's by default. */
    open fun getRecordGroupList(): ArrayList<CloudStorageRecordGroupInfo> = getRecordGroupListMain()

    open fun getRecordGroupListMain(): ArrayList<CloudStorageRecordGroupInfo> = PlaybackCache.cloudStorageRecordGroups

    /** The playing event's start and end (its start plus its duration), 0 while no event is set. */
    fun getCurrentEventStartTime(): Long = currentEventLiveData.value?.startTimeStamp ?: 0L
    fun getCurrentEventEndTime(): Long = currentEventLiveData.value?.endTimeStamp ?: 0L

    val calreRioList: ArrayList<CloudStorageRecordGroupInfo> get() = getRecordList()

    fun initSelectionMap() {
        selectionMap.clear()
        getRecordList().forEach { group -> group.getItemInfos().forEach { selectionMap[it.getStartTimeStamp()] = false } }
    }

    /** Groups events by the hour (HH) of their start, in their order. */
    fun groupEventsByHour(events: ArrayList<CloudStorageEvent>): ArrayList<CloudStorageRecordGroupInfo> {
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH")
        val groups = LinkedHashMap<String, ArrayList<CloudStorageEvent>>()
        events.forEach { groups.getOrPut(TPTimeUtils.getTimeStringFromUTCLong(format, it.getStartTimeStamp())) { ArrayList() }.add(it) }
        return ArrayList(groups.map { CloudStorageRecordGroupInfo(it.key, it.value) })
    }

    /** The events of the record groups, in start order, as the player plays them. */
    fun filterPlayingEvents(groups: ArrayList<CloudStorageRecordGroupInfo>): ArrayList<CloudStorageEvent> =
        ArrayList(groups.flatMap { it.getItemInfos() }.sortedWith(CloudStorageEventComparator()))

    /** After the event list arrives: the first event becomes the current one when the player starts over. */
    open fun autoPlayAfterReqEventList(recordGroupList: ArrayList<CloudStorageRecordGroupInfo>, clearPlayer: Boolean) {
        if (clearPlayer || currentEventLiveData.value == null) {
            recordGroupList.firstOrNull()?.getItemInfos()?.firstOrNull()?.let { currentEventLiveData.postValue(it) }
        }
    }

    /** Clears the collected mark of the events whose start timestamps are listed. */
    open fun uncollectEventsFromCache(delList: ArrayList<String>) {
        getRecordList().forEach { group ->
            group.getItemInfos().forEach { if (it.mIsCollected && delList.contains("${it.getStartTimeStamp()}")) it.changeEventCollectState() }
        }
    }

    /** The first event of the hour's group. */
    open fun findEventByHour(hour: String, curPlayingTime: Long): CloudStorageEvent? =
        getRecordList().firstOrNull { it.getDate() == hour }?.getItemInfos()?.firstOrNull()

    private suspend fun searchVideoCallbackSuspend(
        status: Int,
        errorCode: Int,
        timestamp: Long
    ) {
        MethodTrace.enter(23566)
        TPLog.d(TAG, "searchVideoCallback: status = $status, error = $errorCode, date = $timestamp")
        // Callback timestamps arrive in seconds while pendingIndex holds milliseconds, so a date
        // of 1700000000 becomes 1700000000000 before the match. Callbacks for any other date are
        // dropped, so a late reply from an earlier search never overwrites the current status.
        val date = timestamp * 1000
        if (date != pendingIndex) {
            MethodTrace.exit(23566)
            return
        }
        when(status) {
            0 -> {
                val playerStatus = player?.getPlayerStatus()
                // The status is modified in place and then posted; when player is null, null is
                // posted.
                playerStatus?.channelStatus = 1
                playerStatusLiveSource.postValue(playerStatus)
            }
            // Status 2 only updates the player when errorCode is negative; a non-negative code
            // leaves the current status unchanged.
            2 -> {
                // 搜索失败时带上错误码和结束原因
                if (errorCode < 0) {
                    val playerStatus = player?.getPlayerStatus()
                    playerStatus?.channelStatus = 5
                    playerStatus?.channelFinishCode = errorCode
                    playerStatus?.channelFinishReason =
                        PlayConstants.playerErrorCode2FinishReason(errorCode, !deviceInfo.isOnline())
                    playerStatusLiveSource.postValue(playerStatus)
                }
            }
        }
        MethodTrace.exit(23566)
    }

    private suspend fun subVideoNoStreamHandlerSuspend(
        channelId: Int,
        status: IPCAppBaseConstants.PlayerAllStatus
    ) {
        MethodTrace.enter(22897)
        // Events for channels other than subPlayerType are ignored.
        if (channelId == subPlayerType) {
            subPlayerStatusLive.postValue(status)
            setMaxPlayTime(status.playTime)
        }
        MethodTrace.exit(22897)
    }

    private suspend fun subVideoViewAddHandlerSuspend(
        channelId: Int,
        view: TPTextureGLRenderView
    ) {
        MethodTrace.enter(22927)
        // The sub view is published only in sync player mode; otherwise it is dropped.
        if(channelId == subPlayerType && isSyncPlayerMode()) {
            subRenderViewLive.postValue(view)
        }
        MethodTrace.exit(22927)
    }

    private suspend fun playCallbackHandlerSuspend(
        operation: Int,
        timeStamp: Long,
        time: Long
    ) {
        MethodTrace.enter(23051)
        TPLog.d(TAG, "playCallback, operation = $operation, date = $timeStamp")
        // Same seconds-to-milliseconds scaling as the search callback; only the operation for the
        // pending date is acted on, and stale ones return without touching the player.
        val date = timeStamp * 1000
        if (date != pendingIndex) {
            MethodTrace.exit(23051)
            return
        }
        when(operation) {
            // 停止回放
            0 -> {
                isDateSearchPending = false
                val player = player
                player?.stopPlayback()
            }
            // 开始回放
            1 -> {
                isDateSearchPending = true
                // The planner's event-type flags as the play module sets them: 0x0002 all records, 0x0001 motion events.
                val playerEventType = playbackPlanner.getEventTypes(if (isRecordOnlyMode) 0x0002 else 0x0001)
                player?.setPlaybackParams(
                    deviceInfo.getDevID(),
                    playbackPlanner.getPlaybackVersion().value(),
                    playbackPlanner.getClientID(),
                    playerEventType.eventTypes,
                    playerEventType.exclude,
                    playbackScale.numerator,
                    playbackScale.denominator
                )
                // Without a selected event, playback starts at the first entry of this range,
                // scaled from seconds to milliseconds.
                val recently7Days = setPlaybackTimeRange()
                player?.startPlayback(
                    currentEventLiveData.value?.startTimeStamp ?: (recently7Days[0] * 1000),
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(),
                    time
                )
            }
            // 跳转播放
            2 -> {
                isDateSearchPending = true
                // The operation timestamp and the seek target use the same value, the selected
                // event's start or else the passed time, so the two stay in step.
                player?.setTimestamp4Operation(currentEventLiveData.value?.startTimeStamp ?: time)
                // Both range ends are in seconds and are scaled by 1000 before setPlaybackTime, as
                // in the start branch.
                val recently3Days = playbackPlanner.getPlaybackTime(this.channelId)
                player?.setPlaybackTime(recently3Days[0] * 1000, recently3Days[1] * 1000)
                player?.playSeek(currentEventLiveData.value?.startTimeStamp ?: time)
            }
        }
        MethodTrace.exit(23051)
    }

    object AlwaysFalseFunction : (Boolean) -> Boolean {
        init {
            MethodTrace.enter(22880)
            MethodTrace.exit(22880)
        }

        /**
         * Returns false for every input; the argument is not read.
         */
        fun alwaysFalse(debugFast: Boolean): Boolean {
            MethodTrace.enter(22873)
            val result = false
            MethodTrace.exit(22873)
            return result
        }

        override fun invoke(debugFast: Boolean): Boolean {
            MethodTrace.enter(22877)
            val result = alwaysFalse(debugFast)
            MethodTrace.exit(22877)
            return result
        }
    }

    /**
     * 获取消息服务的Provider
     */
    object MessageServiceProvider : () -> MessageService {
        init {
            MethodTrace.enter(22863)
            MethodTrace.exit(22863)
        }

        fun getMessageService(): MessageService {
            MethodTrace.enter(22859)
            // Each call resolves the service through ARouter by path; the cast throws if
            // navigation yields something that is not a MessageService.
            val service = ARouter.getInstance().build("/MessageManager/ServicePath")
                .navigation() as MessageService
            MethodTrace.exit(22859)
            return service
        }

        override fun invoke(): MessageService {
            MethodTrace.enter(22861)
            val service = getMessageService()
            MethodTrace.exit(22861)
            return service
        }
    }

    private suspend fun shareCloudVideoCallbackSuspend(
        operation: Int,
        message: String,
        code: Long,
        timeStamp: Long,
        progress: Int
    ) {
        MethodTrace.enter(23634)
        when(operation) {
            // 下载失败，按错误码区分原因
            0 -> {
                // The timestamp is removed on failure and on completion, but not on progress, so
                // it stays tracked while a download is running.
                downloadingTimestamps.remove(timeStamp)
                mainRenderViewLive.postValue(
                    when(code) {
                        -600604L -> DownloadStatusEvent.NoSpace
                        -600910L -> DownloadStatusEvent.RecordDeleted
                        else -> DownloadStatusEvent.NoNetwork
                    }
                )
            }
            // 下载中，更新进度
            1 -> {
                // The counter only ever grows, so an out-of-order progress report with a smaller
                // value never moves it back.
                if (downloadRetryCount < progress) {
                    downloadRetryCount = progress
                }
                mainRenderViewLive.postValue(DownloadStatusEvent.Downloading)
            }
            // 下载完成
            2 -> {
                downloadingTimestamps.remove(timeStamp)
                mainRenderViewLive.postValue(DownloadStatusEvent.Transferring)
                // The message is forwarded only after the Transferring event has been posted.
                send(message)
            }
        }
        MethodTrace.exit(23634)
    }

    /**
     * 创建searchVideo使用的单线程协程调度器
     */
    object SearchVideoDispatcherProvider : () -> CoroutineDispatcher {
        init {
            MethodTrace.enter(23601)
            MethodTrace.exit(23601)
        }

        fun createDispatcher(): CoroutineDispatcher {
            MethodTrace.enter(23596)
            // One core and one max thread with an unbounded queue run search work one task at a
            // time in submission order. Each invoke builds a new dispatcher and pool.
            val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
                1, 1, 0, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                "SearchVideoThread"
            )
            MethodTrace.exit(23596)
            return dispatcher
        }

        override fun invoke(): CoroutineDispatcher {
            MethodTrace.enter(23599)
            val dispatcher = createDispatcher()
            MethodTrace.exit(23599)
            return dispatcher
        }
    }

    // The playback-list screen's side (BasePlaybackListActivity and its subclasses): the play mode, the play
    // controls on the player, the LiveData the screen observes, the day navigation over the calendar, the
    // collect and tag requests, the fish-eye display modes and the services the screen opens pages through.

    /** The play mode the screen was opened in (the intent's highlight type): 0 all records, 3 the pet highlights, 5 the alert highlights. */
    private val playModeLive = MutableLiveData<Int>()
    private val playingLive = MutableLiveData<Boolean>()
    private val collectedLive = MutableLiveData<Boolean>()
    private val collectStateFlag = MutableLiveData<Boolean>()
    private val collectingFlag = MutableLiveData<Boolean>()
    private val cloudTagList = MutableLiveData<ArrayList<DalraNiaTagInfo>>()
    private val dalraNiaEmptyFlag = MutableLiveData<Boolean>()
    private val dataReceivedLive = MutableLiveData<Boolean>()
    private val deviceStatusLive = MutableLiveData<Int>()
    private val errorLive = MutableLiveData<Int>()
    private val eventCountLive = MutableLiveData<Int>()
    private val mainRenderViewData = MutableLiveData<TPTextureGLRenderView>()
    private val manualSwitchLive = MutableLiveData<Boolean>()
    private val newRecordAvailableLive = MutableLiveData<Boolean>()
    private val pendingEvent = MutableLiveData<CloudStorageEvent>()
    private val playbackTimeLive = MutableLiveData<Long>()
    private val recordIndexLive = MutableLiveData<Int>()
    private val toastMessage = MutableLiveData<String>()
    /** A free upgrade's result and the package it gave. */
    private val upgradeInfoLive = MutableLiveData<Pair<Boolean, UpgradePackageInfo?>>()

    /** The list's view mode (0 all, 3 and 5 the highlight lists), the fish-eye display mode and its modes. */
    var fileListMode = 0
    var displayMode = 0
    private var displayModesMain: Array<DisplayMode> = DisplayModes.createTopDisplayModes(true)
    private var displayModesSub: Array<DisplayMode> = DisplayModes.createWallDisplayModes(true)
    var isShowEndHint = false
    /** The screen went to the background; the player is told. */
    var isInBackground = false
        set(value) {
            field = value
            player?.isInBackground = value
        }
    /** The progress bar is held by the user: the player's progress is not posted. */
    private var progressLocked = false
    var autoPlay = true
    var currentTime = 0L
    var currentIndex = 0
    private var saveProgress = 0
    /** The tag to select once the tag list is loaded again (a tag just added). */
    var pendingSelectTag: Long? = null
    /** The download items of the last download request. */
    private val downloadItems = ArrayList<CloudStorageDownloadItem>()

    fun getPlayModeLiveData(): LiveData<Int> = playModeLive
    fun getPlayingLive(): LiveData<Boolean> = playingLive
    fun getCollectedLiveData(): LiveData<Boolean> = collectedLive
    fun getCollectStateFlag(): LiveData<Boolean> = collectStateFlag
    fun getCollectingFlag(): LiveData<Boolean> = collectingFlag
    fun getCloudTagList(): LiveData<ArrayList<DalraNiaTagInfo>> = cloudTagList
    fun getDalraNiaTags(): LiveData<ArrayList<DalraNiaTagInfo>> = cloudTagList
    fun getDalraNiaEmptyFlag(): LiveData<Boolean> = dalraNiaEmptyFlag
    fun getDataReceivedLiveData(): LiveData<Boolean> = dataReceivedLive
    fun getDeviceStatusLive(): LiveData<Int> = deviceStatusLive
    fun getErrorLiveData(): LiveData<Int> = errorLive
    fun getEventCountLiveData(): LiveData<Int> = eventCountLive
    fun getMainRenderViewData(): LiveData<TPTextureGLRenderView> = mainRenderViewData
    fun getManualSwitchLive(): LiveData<Boolean> = manualSwitchLive
    fun getNewRecordAvailableLiveData(): LiveData<Boolean> = newRecordAvailableLive
    fun getPendingEvent(): LiveData<CloudStorageEvent> = pendingEvent
    fun getPlaybackTimeLiveData2(): LiveData<Long> = playbackTimeLive
    fun getRecordIndexLiveData(): LiveData<Int> = recordIndexLive
    fun getToastMessage(): LiveData<String> = toastMessage
    fun getUpgradeInfoLiveData(): LiveData<Pair<Boolean, UpgradePackageInfo?>> = upgradeInfoLive
    /** The shared video download's state, posted by the share callback. */
    fun getDownloadStateData(): LiveData<DownloadStatusEvent> = mainRenderViewLive

    fun setPlayModeAndStatus(mode: Int) {
        playModeLive.value = mode
    }

    fun getPlaybackType(): Int = playModeLive.value ?: 0
    fun isDefaultPlayMode(): Boolean = getPlaybackType() == 0
    fun isDefaultType(): Boolean = isDefaultPlayMode()
    fun isPlayModeFive(): Boolean = getPlaybackType() == 5
    fun isTypeFiveMode(): Boolean = isPlayModeFive()
    fun isPetPlayMode(): Boolean = getPlaybackType() == 3
    fun isPetMode(): Boolean = isPetPlayMode()
    fun getFileListStyle(): Int = fileListMode
    /** The filter bar belongs to the list of all records. */
    fun isFilterBarVisible(): Boolean = isDefaultPlayMode()

    /** The device and channel the screen was started for, with the list type its records are searched on. */
    fun initParams(deviceId: String, channelId: Int, listType: Int) {
        initData(deviceId, channelId, listType)
        loadCloudTags()
    }

    /** The screen's player for the device's channel; its status, progress and render views come back here. */
    fun initPlayer(activity: Activity) {
        val newPlayer = IPCMediaPlayer(activity, deviceInfo.getDevID(), channelId, false, listType)
        newPlayer.videoViewChangeListener = object : IPCMediaPlayer.OnVideoChangeListener {
            override fun onVolumeChange(tPPlayerStatus: IPCAppBaseConstants.PlayerAllStatus) = playerStatusLiveSource.postValue(tPPlayerStatus)
            override fun onRecording(tPPlayerStatus: IPCAppBaseConstants.PlayerAllStatus) = playerStatusLiveSource.postValue(tPPlayerStatus)
            override fun onVideoProgressUpdate(tPPlayerStatus: Long) {
                this@FileListBaseViewModel.onVideoProgressUpdate(tPPlayerStatus)
            }
            override fun updateStatus(tPPlayerStatus: IPCAppBaseConstants.PlayerAllStatus) {
                // 2 playing, 3 paused, as the player reports them
                playing = tPPlayerStatus.channelStatus == 2
                this@FileListBaseViewModel.updateStatus(tPPlayerStatus)
            }
            override fun onVideoViewAdd(textureView: TPTextureGLRenderView, player: IPCMediaPlayer) = mainRenderViewData.postValue(textureView)
            override fun onMapViewAdd(bmpView: RobotMapView, player: IPCMediaPlayer) {}
            override fun onVideoViewRemove() {}
            override fun onRestartPlay() = restartCurrentPlay()
            override fun onDataReceived() = dataReceivedLive.postValue(true)
        }
        player = newPlayer
    }

    fun getDataReceivedSpeed(): Double = player?.getDataReceivedSpeed() ?: 0.0
    fun getDataTrafficUsage(): Long = IPCPlayerManager.getDataTrafficUsage()
    fun isMainRenderHandle(renderHandle: Long): Boolean = player?.isMainRenderHandle(renderHandle) ?: false
    fun allowCellularPlay() {
        player?.allowCellularPlay()
    }

    /** The sub player (the second channel of a dual device) has no stream while it has no status or its stream ended (5). */
    fun isSubPlayerNoStream(): Boolean = subPlayerStatusLive.value?.let { it.channelStatus == 5 } ?: true

    fun togglePlayPause() {
        val current = player ?: return
        when (current.getPlayerStatus().channelStatus) {
            2 -> {
                current.playPause()
                playing = false
            }
            3 -> {
                current.playResume()
                playing = true
            }
            else -> restartCurrentPlay()
        }
    }

    fun pausePlayback() {
        if (playing) {
            player?.playPause()
            playing = false
        }
    }

    /** The player was paused (3) by the screen, not stopped. */
    fun needResume(): Boolean = !playing && player?.getPlayerStatus()?.channelStatus == 3

    fun resume() {
        player?.playResume()
        playing = true
    }

    /** Plays the current event again from its start, over the planner's playback range. */
    fun restartCurrentPlay() {
        val current = player ?: return
        setPlaybackTimeRange()
        current.startPlayback(getCurrentEventStartTime(), TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
        playing = true
    }

    fun stopPlayback(resetProgress: Boolean) {
        player?.stopPlayback()
        playing = false
        if (resetProgress) {
            currentTime = 0L
            playbackTimeLive.value = 0L
        }
    }

    fun stopAll() {
        stopPlayback(true)
        saveTask?.cancel()
    }

    /** Stops the player and the running save (the user cancelled). */
    fun releasePlayer() {
        saveTask?.cancel()
        downloadingTimestamps.clear()
        player?.stopPlayback()
        playing = false
    }

    fun seekToTime(time: Long) {
        currentTime = time
        playbackTimeLive.value = time
        player?.playSeek(time)
    }

    /** Seeks ten seconds on within the current event, at most to its end. */
    fun seekForward() {
        val now = playbackTimeLive.value ?: getCurrentEventStartTime()
        val end = getCurrentEventEndTime()
        seekToTime(if (end > 0) minOf(now + SEEK_STEP_MILLIS, end) else now + SEEK_STEP_MILLIS)
    }

    /** Seeks ten seconds back within the current event, at least to its start. */
    fun seekBackward() {
        val now = playbackTimeLive.value ?: getCurrentEventStartTime()
        seekToTime(maxOf(now - SEEK_STEP_MILLIS, getCurrentEventStartTime()))
    }

    fun takeSnapShot() {
        player?.snapShot(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), 0)
    }

    /** Record status 1 is recording: stops it, else starts one. */
    fun toggleRecord() {
        val current = player ?: return
        if (current.getPlayerStatus().recordStatus == 1) {
            current.stopRecord(TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
        } else {
            current.startRecord(TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
        }
    }

    /** A volume of 0 is muted: unmutes, else mutes. */
    fun toggleVolume() {
        val current = player ?: return
        current.setVolume(if (current.getPlayerStatus().playVolume == 0) 1.0f else 0.0f)
    }

    fun setPlaybackScaleBean(scale: PlaybackScaleBean) {
        playbackScale = scale
        player?.setSpeed(scale.numerator, scale.denominator)
    }

    fun setProgressLocked(locked: Boolean) {
        progressLocked = locked
    }

    fun increaseRecordIndex() {
        recordIndexLive.value = (recordIndexLive.value ?: 0) + 1
    }

    /** The cached LiveData values that the rebuilt views would replay. */
    fun clearLiveData() {
        mainRenderViewData.value = null
        subRenderViewLive.value = null
        dataReceivedLive.value = null
    }

    fun resetErrorLive() {
        errorLive.value = null
    }

    // the shown day

    fun getTodayStartTime(): Long = TPTimeUtils.ignoreTimeInADay(System.currentTimeMillis()).timeInMillis

    /** Whether the day (month from 0, as the date picker gives it) is one of the month's days with records. */
    fun hasRecordOnDate(year: Int, month: Int, day: Int): Boolean {
        val dayCalendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            clear()
            set(year, month, day)
        }
        return cacheDates.contains(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(dayCalendar.time))
    }

    /** Shows the day of the time the screen was opened at, when it is another day than the shown one. */
    fun checkDateChanged(time: Long) {
        if (TPTimeUtils.ignoreTimeInADay(time).timeInMillis != TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis).timeInMillis) {
            calendar.timeInMillis = time
            onDateChanged(false)
        }
    }

    // The screen reloads the new day's timeline itself after these.
    fun previousDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        onDateChanged(false)
    }

    fun nextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        onDateChanged(false)
    }

    fun setCalendarDate(year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(year, month, dayOfMonth)
        onDateChanged(false)
    }

    /** A new day: its event is not the current one any more; [reload] loads the day's events. */
    fun onDateChanged(reload: Boolean) {
        currentEventLiveData.value = null
        currentTime = 0L
        currentIndex = 0
        if (reload) reloadEvents()
    }

    /** The record list's group and child of the event that holds the time, null when none does. */
    fun findPointByTime(time: Long): Point? {
        getRecordList().forEachIndexed { group, info ->
            info.getItemInfos().forEachIndexed { child, event ->
                if (time >= event.getStartTimeStamp() && time <= event.getEndTimeStamp()) return Point(group, child)
            }
        }
        return null
    }

    open fun isBeforeFirstEvent(time: Long): Boolean {
        val first = filterPlayingEvents(getRecordList()).firstOrNull() ?: return true
        return time < first.getStartTimeStamp()
    }

    open fun isAfterLastEvent(time: Long): Boolean {
        val last = filterPlayingEvents(getRecordList()).lastOrNull() ?: return true
        return time > last.getEndTimeStamp()
    }

    /** A new record arrived: the screen refreshes its timeline. */
    fun updateNewRecordFlag() {
        newRecordAvailableLive.value = false
        reloadEvents()
    }

    // collect and tags

    open fun isCurrentEventCollected(): Boolean = currentEventLiveData.value?.getEventCollectState() ?: false
    fun isFavoriteSupported(): Boolean = deviceInfo.isSupportCloudStorage() && !isDeviceShared
    /** Some shown event is collected already. */
    fun isFavoriteAvailable(): Boolean = getRecordList().any { group -> group.getItemInfos().any { it.getEventCollectState() } }

    fun resetCollectState() {
        collectStateFlag.value = false
    }

    /** Collects the event playing at the time to the cloud, or takes its collection back when it is collected. */
    fun collectEventWithType(time: Long) {
        val event = currentEventLiveData.value ?: return
        if (collectingFlag.value == true) return
        collectingFlag.value = true
        val fileListService = RouterServices.getFileListService()
        if (event.getEventCollectState()) {
            fileListService.removeCloudEvents(viewModelScope, arrayListOf(event.getStartTimeStamp()), arrayListOf()) { errorCode ->
                onCollectResult(event, errorCode)
            }
        } else {
            fileListService.submitCollectMessage(viewModelScope, deviceInfo.getDevID(), safeChannelId,
                event.getStartTimeStamp(), maxOf(event.getEndTimeStamp(), time), 0, null, null, null,
                object : ResponseCallback<CollectMsgResult> {
                    override fun callback(errorCode: Int, data: CollectMsgResult, error: String) = onCollectResult(event, errorCode)
                })
        }
    }

    private fun onCollectResult(event: CloudStorageEvent, errorCode: Int) {
        if (errorCode == 0) event.changeEventCollectState()
        collectingFlag.postValue(false)
        collectStateFlag.postValue(event.getEventCollectState())
        if (errorCode != 0) toastMessage.postValue(appContext.getString(com.jaltatia.ipc.R.string.operation_failed))
    }

    /** Takes the collections of the events (start timestamps) back in the cloud. */
    fun uncollectEvents(delList: ArrayList<String>) {
        val timestamps = ArrayList(delList.mapNotNull { it.toLongOrNull() })
        RouterServices.getFileListService().removeCloudEvents(viewModelScope, timestamps, arrayListOf()) { }
    }

    /** The playing event loses its collected mark when it is among the deleted ones. */
    open fun uncollectEventsFromStore(delList: ArrayList<String>) {
        val event = currentEventLiveData.value ?: return
        if (event.getEventCollectState() && delList.contains("${event.getStartTimeStamp()}")) {
            event.changeEventCollectState()
            collectStateFlag.value = false
        }
    }

    /** Loads the account's cloud tags. */
    fun loadCloudTags() {
        RouterServices.getFileListService().requestDalraNiaTags(viewModelScope) { code, tags ->
            if (code == 0) {
                cloudTagList.postValue(tags)
                dalraNiaEmptyFlag.postValue(tags.isEmpty())
            }
        }
    }

    /** The tags the list is filtered by (none: all events); the shown day's events are loaded again with them. */
    val selectedTagIds = ArrayList<Long>()

    fun filterByTags(tagIds: ArrayList<Long>) {
        selectedTagIds.clear()
        selectedTagIds.addAll(tagIds)
        reloadEvents()
    }

    // download

    fun getDownloadItems(): ArrayList<CloudStorageDownloadItem> = downloadItems

    /** Downloads the playing event through the list's download. */
    fun downloadEvent() {
        val event = currentEventLiveData.value ?: return
        downloadItems.clear()
        downloadItems.add(CloudStorageDownloadItem(event.getPath(), deviceInfo.getDevID(), safeChannelId,
            event.getStartTimeStamp(), event.getEndTimeStamp(), getDownloadType()))
        downloadingTimestamps.add(event.getStartTimeStamp())
        if (downloadEventList(downloadItems, TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis) != 0) {
            downloadingTimestamps.remove(event.getStartTimeStamp())
            mainRenderViewLive.value = DownloadStatusEvent.NoNetwork
        }
    }

    // fish eye

    fun isFishEyeSupported(): Boolean = deviceInfo.isSupportFishEye()

    /** A fish-eye stream that plays takes the raw touches (the zoom status is the render view's). */
    fun isSupportFishEyeAndPlay(zoomStatus: Int): Boolean = isFishEyeSupported() && playing

    /** The fish-eye modes offered for a ceiling (main) and a wall (sub) install, for the device's lens. */
    fun initDeviceStorage() {
        val round = deviceInfo.isFishEyeCircle()
        displayModesMain = DisplayModes.createTopDisplayModes(round)
        displayModesSub = DisplayModes.createWallDisplayModes(round)
    }

    fun getDisplayModesMain(): Array<DisplayMode> = displayModesMain
    fun getDisplayModesSub(): Array<DisplayMode> = displayModesSub

    fun saveDisplayMode(mode: Int) {
        displayMode = mode
    }

    /** The install style (0 ceiling, 1 wall, 2 ground) and the install tab of the same index. */
    fun mapPlayMode(installStyle: Int): Int = installStyle.coerceIn(0, 2)
    fun mapPlaybackType(tabIndex: Int): Int = tabIndex.coerceIn(0, 2)

    fun isTopMarginNeeded(): Boolean = deviceInfo.isDoorbellDualDevice()

    /** The thumbnails of saved items, made by the album. */
    fun getAlbumImageSource(): TPImageSourceInterface = albumService.getAlbumThumbGenerateTask(null, true)

    // the cloud service

    /** Whether the channel's cloud storage is on; the answer reaches [callback]. */
    fun checkCloudStatus(callback: Consumer<Boolean>) {
        callback.accept(cloudService.isCloudStorageEnabled(cloudDeviceId, safeChannelId))
    }

    /** Asks the cloud for the channel's service again; the screen hears of it through the upgrade info. */
    fun refreshCloudStatus() {
        cloudService.requestCloudStorageInfoAsync(viewModelScope, cloudDeviceId, safeChannelId, object : ResponseCallback<CloudStorageServiceInfo> {
            override fun callback(errorCode: Int, data: CloudStorageServiceInfo, error: String) {
                if (errorCode == 0) {
                    playingLive.postValue(data.getState() != 0)
                }
            }
        })
    }

    /** An expired service (state 3): the screen shows the service's name and end. */
    fun checkCloudStorageState() {
        val info = cloudService.getCloudStorageServiceInfo(cloudDeviceId, safeChannelId) ?: return
        toastMessage.value = info.getFormatProductName()
    }

    /** The cloud service's pages and the channel's service info under the upgrade's name. */
    fun getUpgradeService(): ServiceService = cloudService

    /** The deposited (shared by deposit) devices and their permissions. */
    fun getDepositService(): DepositService = RouterServices.getDepositService()

    fun setSaveProgress(progress: Int) {
        saveProgress = progress
        loadingProgressLiveData.postValue(progress)
    }

    // The list's side (FileListFragment, the operation screen and the landscape dialog): the kind of list
    // shown, the selection of its events, its scroll statistics and the events by point and time.

    /** The kinds of list a subclass shows; the cloud record list by default. */
    open fun isPeopleMode(): Boolean = false
    open fun isFaceMode(): Boolean = false
    open fun isSdCardMode(): Boolean = false
    open fun isDeviceMode(): Boolean = false
    open fun isDoorbellMode(): Boolean = false
    open fun isAlarmMode(): Boolean = false
    open fun isCloudAlbumMode(): Boolean = false
    open fun isDoorbellLogMode(): Boolean = false
    open fun isTalraVioMode(): Boolean = false
    open fun isPreviewMode(): Boolean = false
    open fun isCustomColumnMode(): Boolean = false
    open fun isCompactLayout(): Boolean = false
    open fun isVideoLog(): Boolean = false
    open fun isCalreRioModeFlag(): Boolean = calreRioMode
    open fun isNewPlayMode(): Boolean = false
    open fun isSpecialPlayType(): Boolean = false
    open fun isIndexBarDisabled(): Boolean = false
    open fun isGuidelineAdjustable(): Boolean = true
    open fun isScrollStatisticsEnabled(): Boolean = true
    open fun needsHeaderOffset(): Boolean = false
    open fun isSyncPlayEnabled(): Boolean = isSyncPlayerMode()
    open fun getTalraVioGroups(): ArrayList<TalraVioGroupInfo> = ArrayList()

    /** The share token of a deposited device's cloud requests (the main player's), as the subclasses' requests send it. */
    fun getStorageToken(): String? = carrierAuthToken

    /** The cloud-mode flag the screen observes through getPlayingLive, for the subclasses to post. */
    fun getPlayingStatusLive(): MutableLiveData<Boolean> = playingLive

    fun showToast(message: String?) = updateBaseUIState(null, false, message)

    /** The last cloud request's error code, 0 when none failed. */
    private var requestErrorCode = 0
    fun getErrorCode(): Int = requestErrorCode
    fun setErrorCode(code: Int) {
        requestErrorCode = code
    }

    /** The days the channel's cloud service keeps its records. */
    fun getStorageDays(): Int = cloudService.getCloudStorageServiceInfo(cloudDeviceId, safeChannelId)?.getFileDuration() ?: 0

    /** The device the list shows, under the name the screens and subclasses read it by. */
    fun getDevice(): DeviceForCloudStorage = deviceInfo

    /** The channel of an NVR's camera: the device's own channel id. */
    fun isNvrChannel(): Boolean = deviceInfo.isNVR()
    fun getNvrChannelId(): Int = deviceInfo.getChannelId()

    fun isCloudStorageEnabled(): Boolean = cloudService.isCloudStorageEnabled(cloudDeviceId, safeChannelId)
    fun isDeviceOnline(): Boolean = deviceInfo.isOnline()
    fun isFreeUpgradeSupported(): Boolean = cloudService.getCloudStorageServiceInfo(cloudDeviceId, safeChannelId)?.isSupportFreeUpgrade() ?: false

    /** The list's scroll since the last statistics report: its distance (px) and duration (ms). */
    var scrollDistance = 0
    var scrollDuration = 0L

    /** The operation screen's launch: from the event list (frames filtered), from the highlights (local). */
    var isFrameFiltered = false
    var isLocalMode = false
    /** Mobile data was accepted for downloads. */
    var isMultiPlayback = false
    private val playerState = MutableLiveData<Int>()
    private val selectedPointLive = MutableLiveData<Point>()

    fun getPlayerState(): LiveData<Int> = playerState
    fun setPlayerState(mode: EventListMode) {
        playerState.value = mode.value
    }

    fun setCalendarTime(time: Long) {
        calendar.timeInMillis = time
    }

    fun setPlayModeLive(mode: Int) = setPlayModeAndStatus(mode)
    fun setPlaybackTypePet() = setPlayModeAndStatus(3)

    /** The event filters of the list (people, special, pets, motion); the subclasses filter by them. */
    open fun onSelectionChanged(human: Boolean, special: Boolean, pet: Boolean, motion: Boolean) {}

    fun refreshMainPlayingList() = reloadEvents()
    fun reloadData() = reloadEvents()
    fun resetLoadState() {
        isCloudListReady = false
    }

    fun getDeleteResult(): LiveData<FileDeleteResultBean> = fileDeleteResultLiveData
    fun updateTimestamps(timestamps: LongArray) = onTimestampsUpdated(timestamps)

    /** The shown events, in start order. */
    fun getEventList(): ArrayList<CloudStorageEvent> = filterPlayingEvents(getRecordList())
    fun getEventCount(): Int = getRecordList().sumOf { it.getItemInfos().size }
    fun getTotalEventCount(): Int = getEventCount()

    /** The event at the point (x the group, y the child) of the record list. */
    fun getEventByPoint(point: Point): CloudStorageEvent? =
        getRecordList().getOrNull(point.x)?.getItemInfos()?.getOrNull(point.y)

    /** The event that holds the time, else with [orNext] the first one after it. */
    open fun getEventByTimeStamp(time: Long, orNext: Boolean): CloudStorageEvent? {
        val events = getEventList()
        return events.firstOrNull { time >= it.getStartTimeStamp() && time <= it.getEndTimeStamp() }
            ?: if (orNext) events.firstOrNull { it.getStartTimeStamp() > time } else null
    }

    // the selection, by each event's start timestamp

    fun isPointSelected(point: Point): Boolean = getEventByPoint(point)?.let { selectionMap[it.getStartTimeStamp()] } ?: false

    fun setPointSelected(point: Point, selected: Boolean) {
        val event = getEventByPoint(point) ?: return
        if (selected && selectionFilter?.invoke(true) == true) return
        selectionMap[event.getStartTimeStamp()] = selected
        selectedPointLive.value = point
    }

    fun setAllSelected(selected: Boolean) {
        getEventList().forEach { selectionMap[it.getStartTimeStamp()] = selected }
    }

    open fun selectAll(selected: Boolean) {
        setAllSelected(selected)
        selectedPointLive.value = null
    }

    fun getSelectedPointLive(): LiveData<Point> = selectedPointLive
    open fun getSelectedCount(): Int = getEventList().count { selectionMap[it.getStartTimeStamp()] == true }
    open fun isAllSelected(): Boolean = getSelectedCount() == getTotalEventCount()
    fun getSelectedFileSize(): Long = getEventList().filter { selectionMap[it.getStartTimeStamp()] == true }.sumOf { it.getFileSize() }

    /** The doorbell log's event type filter and its title (the doorbell log list holds them; the other lists show all). */
    open fun getDoorbellEventType(): DoorbellLogEventType = DoorbellLogEventType.ALL_EVENTS
    open fun getDoorbellEventTitle(): String = ""

    /**
     * Adds [name] to the account's cloud tags (the add-tag dialog); once the cloud has it, the tags are
     * loaded again and the new tag is the one the tag dialog selects (pendingSelectTag).
     */
    fun addCloudTag(name: CharSequence) {
        DalraNiaManager.reqAddTag(viewModelScope, name.toString()) { errorCode, tagId ->
            if (errorCode == 0) {
                pendingSelectTag = tagId
                loadCloudTags()
            }
        }
    }

    /**
     * The add-tag toast's action: with [reload] the account's tags are loaded again for the tag dialog;
     * without [keepPending] a tag still waiting to be selected is dropped.
     */
    fun confirmTagAction(reload: Boolean, keepPending: Boolean) {
        if (!keepPending) pendingSelectTag = null
        if (reload) loadCloudTags()
    }
    /**
     * The section axis of the day's list: each event's span as fractions 0..1 of its day (start, end,
     * section type 1), in start order, trimmed so no two overlap (an event wholly inside an earlier
     * span adds nothing); an event that runs past midnight ends at 1.
     */
    fun getSectionIndexList(): ArrayList<Triple<Float, Float, Int>> {
        val sections = ArrayList<Triple<Float, Float, Int>>()
        var lastEnd = 0f
        for (event in getEventList().sortedBy { it.getStartTimeStamp() }) {
            val start = dayFractionOf(event.getStartTimeStamp())
            var end = dayFractionOf(event.getEndTimeStamp())
            if (end < start) end = 1f
            if (end <= lastEnd) continue
            sections.add(Triple(if (start > lastEnd) start else lastEnd, end, 1))
            lastEnd = end
        }
        return sections
    }

    private fun dayFractionOf(timeMillis: Long): Float =
        (timeMillis - TPTimeUtils.ignoreTimeInADay(timeMillis).timeInMillis).toFloat() / 86400000f

    /** The list holds the cloud's captured records (the people and album screens set it as they open). */
    private var calreRioMode = false

    fun setCalreRioMode(enabled: Boolean) {
        calreRioMode = enabled
    }

    /** One person's records (the single person album): their dates and list are asked for by the person's id. */
    var isDownloadPendingValue = false
        private set

    fun setDownloadPending(pending: Boolean) {
        isDownloadPendingValue = pending
    }

    /** The days that hold records, as the calendar marks them (yyyyMMdd). */
    fun setCacheDates(dates: Collection<String>) {
        cacheDates.clear()
        cacheDates.addAll(dates)
    }

    /** The shown day's time (the calendar's), which the screens seek to and hand on to their operation pages. */
    val currentTimeMillis: Long get() = calendar.timeInMillis

    /** The playback speeds the device offers for this list (the play module's device info). */
    fun getPlaybackScales(): ArrayList<PlaybackScaleBean> =
        app.motor.ServiceRegistry.deviceInfoServiceForPlay.getPlaybackScales(cloudDeviceId, streamType)

    /** The player's status change (the list screens may first check it, as the cloud list does for a VMS share). */
    open fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        playerStatusLiveSource.postValue(status)
    }

    /**
     * Plays [event] from its start: it becomes the current event, which the playback screen lays its player out
     * for and the list marks. A tap in a list ([userAction] true) and the move on to the next event (false) play
     * it alike; [source] is the caller's list (0 the file lists, 6 the highlight list, else its channel).
     */
    fun playRecordEvent(event: CloudStorageEvent, userAction: Boolean, source: Int) {
        currentEventLiveData.value = event
        restartCurrentPlay()
    }

    /** The player's progress (ms); it is shown unless the user holds the progress bar. */
    open fun onVideoProgressUpdate(playTime: Long) {
        if (!progressLocked) playbackTimeLive.postValue(playTime)
    }

    val isProgressLocked: Boolean get() = progressLocked
    val playbackTimeLiveData: MutableLiveData<Long> get() = playbackTimeLive

    /** The selected events, in start order. */
    open fun getSelectedEvents(): ArrayList<CloudStorageEvent> =
        ArrayList(getEventList().filter { selectionMap[it.getStartTimeStamp()] == true })

    /** The event after [timestamp] in the list ([index] the caller's position, unused here). */
    open fun getEventNext(index: Int, timestamp: Long): CloudStorageEvent? =
        getEventList().firstOrNull { it.getStartTimeStamp() > timestamp }

    /** The selection's count, for the screens that observe it (getEventCountLiveData). */
    fun updateSelectedCount() {
        eventCountLive.value = getSelectedCount()
    }

    /** The security bulletin list (play mode 6). */
    fun isPlayModeSix(): Boolean = getPlaybackType() == 6

    /** The time miniature flag under its settable form (as getPlayingStatusLive is the playing flag's). */
    fun getCollectedLiveData2(): MutableLiveData<Boolean> = collectedLive

    /** The record groups of the pet highlights (play mode 3), of the time miniatures (5) and the list that plays now. */
    fun getRecordGroupListMain2(): ArrayList<CloudStorageRecordGroupInfo> = PlaybackCache.cloudStorageRecordGroupsAll
    fun getRecordGroupListAlt(): ArrayList<CloudStorageRecordGroupInfo> = PlaybackCache.cloudStorageRecordGroupsDaily
    fun getRecordGroupListForCurrent(): ArrayList<CloudStorageRecordGroupInfo> = PlaybackCache.cloudStorageRecordGroupsSecondary

    /**
     * Collects a list's event (its start time) to the cloud, or takes its collection back when it is [collected]
     * (the requests collectEventWithType sends for the playing event); the callback hears the code. [scene] is the
     * caller's list.
     */
    fun updateCollectState(startTime: Long, scene: Int, collected: Boolean, callback: ResponseCallback<String>) {
        val fileListService = RouterServices.getFileListService()
        if (collected) {
            fileListService.removeCloudEvents(viewModelScope, arrayListOf(startTime), arrayListOf()) { errorCode ->
                callback.callback(errorCode, "", "")
            }
        } else {
            val endTime = getEventList().firstOrNull { it.getStartTimeStamp() == startTime }?.getEndTimeStamp() ?: startTime
            fileListService.submitCollectMessage(viewModelScope, deviceInfo.getDevID(), safeChannelId, startTime, endTime, 0, null, null, null,
                object : ResponseCallback<CollectMsgResult> {
                    override fun callback(errorCode: Int, data: CollectMsgResult, error: String) = callback.callback(errorCode, "", error)
                })
        }
    }
    /** Set once the cloud storage rule has been read. */
    private val ruleLoadedLive = MutableLiveData<Boolean>()
    fun getLoadingLiveData(): MutableLiveData<Boolean> = ruleLoadedLive

    /** The cloud's event count and total duration of the shown day, once loadCloudRules has them. */
    private var dayStatistics: kotlin.Pair<Int, Int>? = null

    /** Asks the cloud for the shown day's event statistics (the rule prompt compares them with the thresholds). */
    fun loadCloudRules(scope: CoroutineScope) {
        val date = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(calendar.time)
        CloudStorageManager.getEventStatistics(scope, cloudDeviceId, safeChannelId, date,
            object : ResponseCallback<kotlin.Pair<Int, Int>> {
                override fun callback(errorCode: Int, data: kotlin.Pair<Int, Int>, error: String) {
                    if (errorCode == 0) dayStatistics = data
                }
            })
    }

    /** The shown day's event count and duration: the cloud's statistics, else the loaded day's records. */
    fun getDayEventCount(): Int = dayStatistics?.first ?: getRecordGroupListMain().sumOf { it.getItemInfos().size }
    fun getDayEventDuration(): Long =
        dayStatistics?.second?.toLong() ?: getRecordGroupListMain().sumOf { group -> group.getItemInfos().sumOf { it.getDuration().toLong() } }

    /** Whether the sub stream can be played back (0) or not (-1), as the device's playback support tells it. */
    fun ifSupportSubStreamPlayBack(callback: (Int) -> Unit) {
        callback(if (deviceInfo.isSupportPlayback()) 0 else -1)
    }

    /** Asked before an event is selected (true refuses it), as the operation page caps its selection. */
    private var selectionFilter: ((Boolean) -> Boolean)? = null
    fun setSelectionFilter(filter: (Boolean) -> Boolean) {
        selectionFilter = filter
    }

    /** The security bulletin's record groups (play mode 6): its weekly load fills them, and its list shows them. */
    fun getRecordGroupListSecond(): ArrayList<CloudStorageRecordGroupInfo> = PlaybackCache.cloudStorageRecordGroupsWeekly
    /**
     * The recordings to play for the selected items of a device search: for each item the searched recording
     * that covers its whole time span (as the time-lapse download picks it), else the item's span under
     * [recordType]; null when the search gave no list or nothing was selected.
     */
    fun buildPlaybackList(
        items: ArrayList<CloudStorageDownloadItem>?,
        searched: ArrayList<PlaybackSearchVideoItemInfo>?,
        recordType: Int
    ): ArrayList<PlaybackSearchVideoItemInfo>? {
        if (items.isNullOrEmpty() || searched == null) return null
        val playbackList = ArrayList<PlaybackSearchVideoItemInfo>()
        for (item in items) {
            val start = item.startTimeStamp / 1000
            val end = item.endTimeStamp / 1000
            val recording = searched.find { it.type > 0 && it.startTime <= start && it.endTime >= end }
            playbackList.add(recording ?: PlaybackSearchVideoItemInfo(recordType, start, end, 0, "", 0))
        }
        return playbackList
    }

    /** The pages the playback list's setting and service entry buttons open for the shown device. */
    val settingService = SettingPages()

    inner class SettingPages {
        /** The device's settings: its settings home for page 0, else that setting page. */
        fun openSettings(activity: Activity, page: Int) {
            if (page == 0) {
                deviceSettingService.startActivityLongIntsC(activity, deviceInfo.getDeviceID(), listType, channelId)
            } else {
                deviceSettingService.startActivityLongPlus(activity, deviceInfo.getDeviceID(), listType, page, channelId)
            }
        }

        /** The cloud services' home, where a service is chosen. */
        fun openGuide(activity: Activity) = cloudService.openCloudServiceHome(activity)

        /** The page of the cloud service of [serviceType] the account holds. */
        fun openManager(activity: Activity, serviceType: Int) = cloudService.openCalreRioPage(activity, serviceType)
    }

    /** The playback list's usage reports. */
    val statisticsService = Statistics()

    inner class Statistics {
        /** Reports an album save of the device's video or picture: [result] 1 saved, 0 failed. */
        fun reportSaveResult(deviceId: String, result: Int) =
            TrackProxy.trackProactiveEvent("CloudStorage.SaveResult", mapOf("devId" to deviceId, "result" to result.toString()))
    }

    /** Plays again from playTime over the planner's range; continuousPlay says whether the next events follow (autoPlay). */
    open fun restartPlay(playTime: Long, continuousPlay: Boolean) {
        val current = player ?: return
        autoPlay = continuousPlay
        setPlaybackTimeRange()
        current.startPlayback(playTime, TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
        playing = true
    }

    /** Plays the current event again from its start. */
    open fun restartPlayback() = restartCurrentPlay()

}
