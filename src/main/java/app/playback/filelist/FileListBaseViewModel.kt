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
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.PlayConstants
import kotlinx.coroutines.CoroutineDispatcher
import tracelog.MethodTrace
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
        MethodTrace.v(22825)
        val result = compareValues(o1.startTimeStamp, o2.startTimeStamp)
        MethodTrace.y(22825)
        return result
    }
}

class CloudStorageEventComparator2 : Comparator<CloudStorageEvent> {
    override fun compare(o1: CloudStorageEvent, o2: CloudStorageEvent): Int {
        MethodTrace.v(22833)
        val result = compareValues(o1.startTimeStamp, o2.startTimeStamp)
        MethodTrace.y(22833)
        return result
    }
}

open class FileListBaseViewModel : BaseUiViewModel(), PlaybackListener {

    companion object {
        val TAG: String = FileListBaseViewModel::class.java.simpleName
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
        val format = SimpleDateFormat("HH", Locale.getDefault())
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
        MethodTrace.v(23566)
        TPLog.d(TAG, "searchVideoCallback: status = $status, error = $errorCode, date = $timestamp")
        // Callback timestamps arrive in seconds while pendingIndex holds milliseconds, so a date
        // of 1700000000 becomes 1700000000000 before the match. Callbacks for any other date are
        // dropped, so a late reply from an earlier search never overwrites the current status.
        val date = timestamp * 1000
        if (date != pendingIndex) {
            MethodTrace.y(23566)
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
        MethodTrace.y(23566)
    }

    private suspend fun subVideoNoStreamHandlerSuspend(
        channelId: Int,
        status: IPCAppBaseConstants.PlayerAllStatus
    ) {
        MethodTrace.v(22897)
        // Events for channels other than subPlayerType are ignored.
        if (channelId == subPlayerType) {
            subPlayerStatusLive.postValue(status)
            setMaxPlayTime(status.playTime)
        }
        MethodTrace.y(22897)
    }

    private suspend fun subVideoViewAddHandlerSuspend(
        channelId: Int,
        view: TPTextureGLRenderView
    ) {
        MethodTrace.v(22927)
        // The sub view is published only in sync player mode; otherwise it is dropped.
        if(channelId == subPlayerType && isSyncPlayerMode()) {
            subRenderViewLive.postValue(view)
        }
        MethodTrace.y(22927)
    }

    private suspend fun playCallbackHandlerSuspend(
        operation: Int,
        timeStamp: Long,
        time: Long
    ) {
        MethodTrace.v(23051)
        TPLog.d(TAG, "playCallback, operation = $operation, date = $timeStamp")
        // Same seconds-to-milliseconds scaling as the search callback; only the operation for the
        // pending date is acted on, and stale ones return without touching the player.
        val date = timeStamp * 1000
        if (date != pendingIndex) {
            MethodTrace.y(23051)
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
        MethodTrace.y(23051)
    }

    object AlwaysFalseFunction : (Boolean) -> Boolean {
        init {
            MethodTrace.v(22880)
            MethodTrace.y(22880)
        }

        /**
         * Returns false for every input; the argument is not read.
         */
        fun alwaysFalse(debugFast: Boolean): Boolean {
            MethodTrace.v(22873)
            val result = false
            MethodTrace.y(22873)
            return result
        }

        override fun invoke(debugFast: Boolean): Boolean {
            MethodTrace.v(22877)
            val result = alwaysFalse(debugFast)
            MethodTrace.y(22877)
            return result
        }
    }

    /**
     * 获取消息服务的Provider
     */
    object MessageServiceProvider : () -> MessageService {
        init {
            MethodTrace.v(22863)
            MethodTrace.y(22863)
        }

        fun getMessageService(): MessageService {
            MethodTrace.v(22859)
            // Each call resolves the service through ARouter by path; the cast throws if
            // navigation yields something that is not a MessageService.
            val service = ARouter.getInstance().build("/MessageManager/ServicePath")
                .navigation() as MessageService
            MethodTrace.y(22859)
            return service
        }

        override fun invoke(): MessageService {
            MethodTrace.v(22861)
            val service = getMessageService()
            MethodTrace.y(22861)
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
        MethodTrace.v(23634)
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
        MethodTrace.y(23634)
    }

    /**
     * 创建searchVideo使用的单线程协程调度器
     */
    object SearchVideoDispatcherProvider : () -> CoroutineDispatcher {
        init {
            MethodTrace.v(23601)
            MethodTrace.y(23601)
        }

        fun createDispatcher(): CoroutineDispatcher {
            MethodTrace.v(23596)
            // One core and one max thread with an unbounded queue run search work one task at a
            // time in submission order. Each invoke builds a new dispatcher and pool.
            val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
                1, 1, 0, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                "SearchVideoThread"
            )
            MethodTrace.y(23596)
            return dispatcher
        }

        override fun invoke(): CoroutineDispatcher {
            MethodTrace.v(23599)
            val dispatcher = createDispatcher()
            MethodTrace.y(23599)
            return dispatcher
        }
    }
}
