package app.devicedetail

import app.channel.DevInfoDetailServiceFactory
import app.constants.PlayEntranceType
import app.playbackrecord.PlayBackRecordType
import app.async.ResponseCallback
import app.looper.callback.EventCallback
import app.cloudstorage.CloudNotificationManager
import app.coupon.CouponManager
import app.service.status.ServiceType
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import app.velnodor.UsageCode
import app.velnodor.UsageState
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import com.jaltatia.tpplayimplement.ui.bean.TaskStatus
import com.jaltatia.tpplayimplement.ui.playback.CurrentStatusSupplier
import com.jaltatia.tpplayimplement.ui.playback.DownloadCompleteCoroutine
import com.jaltatia.tpplayimplement.ui.playback.DownloadPauseCoroutine
import com.jaltatia.tpplayimplement.ui.playback.MediaListCallback
import com.jaltatia.tpplayimplement.ui.playback.MediaListListener
import com.jaltatia.tpplayimplement.ui.playback.StartDownloadThumbCoroutine
import com.jaltatia.tpplayimplement.ui.playback.StartTimeComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.list.MediaListCacheHelper
import media.list.SdCardStatus
import obvazo.ObvaZoManager
import java.io.File
import com.jaltatia.tplibcomm.bean.EventListItemBean
import java.util.Locale
import kotlin.jvm.internal.Ref

/** The device detail state's pieces in this package name it DeviceDetailManager. */
typealias DeviceDetailManager = PlaybackManager2

/**
 * The playback thumbnail timeline of one channel and day: asks the day's recordings of the device
 * (through the media list cache), builds one thumbnail task per recording, marks the tasks whose
 * event types pass [filter], and downloads those thumbnails from the cursor on, at most
 * [maxRunning] at a time, [speed] per run, in the play direction.
 */
class PlaybackManager2(
    val scope: CoroutineScope,
    val config: Config,
    private val maxRunning: Int,
    private val filter: (PlaybackThumbDownloadBean) -> Boolean
) {

    data class Config(val mute: Boolean, val fastForward: Boolean)

    /** Order counts: the pieces compare ordinals (a state only moves forward to INIT). */
    enum class DownloadState { IDLE, INIT, WAIT, DOWNLOADING, BLOCK }

    /** Where the cursor moves: by time over every recording, or from event to event. */
    enum class PlaybackMode { CURSOR_TIME, CURSOR_EVENT }

    /** LINEAR downloads forward from the cursor; BIDIRECTIONAL alternates after and before it. */
    enum class PlayDirection { LINEAR, BIDIRECTIONAL }

    /** What the owner of the timeline answers: the day's event periods, event state, card state. */
    interface PlaybackManagerCallback {
        fun getEventPeriods(): HashMap<DetectType, ArrayList<IntArray>>?
        fun isEventsAvailable(): Boolean
        fun getSdCardStatus(): SdCardStatus = SdCardStatus.UNKNOWN
    }

    /** The timeline view: a refresh began, a thumbnail is on disk, the cached day list changed. */
    interface PlaybackManagerListener {
        fun onRefreshStart()
        fun onThumbDownloaded(second: Int, path: String)
        fun onCacheUpdated(time: Long, list: ArrayList<PlaybackSearchVideoItemInfo>)
    }

    /**
     * The device detail screens' shared state: the channel each page (by its instance hash code)
     * shows, the page in front, and the detail of its device from the device store.
     */
    companion object {
        val TAG: String = PlaybackManager2::class.java.simpleName
        private const val RETRY_TIMES = 3

        private class ChannelState(val deviceId: String, var channelId: Int, val listType: Int, val isPlayback: Boolean)

        private val channels = HashMap<Int, ChannelState>()
        private var currentPage = 0
        private var deviceDetail: DeviceForDetail? = null
        private var flowCards = ArrayList<FlowCardInfoBean>()

        private fun current(): ChannelState? = channels[currentPage]

        fun initChannel(instanceHashCode: Int, deviceId: String, channelId: Int, listType: Int, isPlayback: Boolean = false) {
            channels[instanceHashCode] = ChannelState(deviceId, channelId, listType, isPlayback)
            setCurrentChannel(instanceHashCode)
        }

        fun openPlayback(instanceHashCode: Int, deviceId: String, channelId: Int, listType: Int) =
            initChannel(instanceHashCode, deviceId, channelId, listType, true)

        /** A cloud-storage page's channel (the cloud highlight and cloud playback pages). */
        fun initCloudDevice(instanceHashCode: Int, deviceId: String, channelId: Int, listType: Int) =
            initChannel(instanceHashCode, deviceId, channelId, listType)

        /** An SD-card playback page's channel. */
        fun initSdCardDevice(instanceHashCode: Int, deviceId: String, channelId: Int, listType: Int) =
            openPlayback(instanceHashCode, deviceId, channelId, listType)

        fun setCurrentChannel(instanceHashCode: Int) {
            if (currentPage != instanceHashCode) deviceDetail = null
            currentPage = instanceHashCode
        }

        fun getCurrentChannel(): Int = currentPage

        fun removeChannelCache(instanceHashCode: Int) {
            channels.remove(instanceHashCode)
            if (currentPage == instanceHashCode) deviceDetail = null
        }

        fun switchChannel(channelId: Int) {
            current()?.channelId = channelId
            deviceDetail = null
        }

        fun hasDeviceId(): Boolean = !current()?.deviceId.isNullOrEmpty()

        /**
         * The current channel's cloud storage service, asked of the service module ([isRefresh]: not
         * from its cache); null when the request fails.
         */
        fun loadCloudStorageInfo(scope: CoroutineScope, isRefresh: Boolean, callback: (CloudStorageServiceInfo?) -> Unit) {
            RouterServices.getServiceService().requestCloudStorageInfo(scope, getDeviceKey(), getChannelId(), isRefresh,
                CloudStorageCallback(callback))
        }

        /** The current channel's AI analysis service, answered only when the request succeeds. */
        fun queryAiAnalysisService(scope: CoroutineScope, callback: (AiAnalysisServiceInfo) -> Unit) {
            RouterServices.getServiceService().requestAiAnalysisInfo(scope, getDeviceKey(), getChannelId(),
                getDeviceDetail().isSupportAIAnalysisInAccount(), false,
                object : ResponseCallback<AiAnalysisServiceInfo> {
                    override fun callback(errorCode: Int, data: AiAnalysisServiceInfo, error: String) {
                        if (errorCode == 0) callback(data)
                    }
                })
        }

        /** No cloud storage service is in use (none known, or not in the using state). */
        fun isCloudStorageUnavailable(info: CloudStorageServiceInfo?): Boolean = info?.state != UsageCode.USING.code

        /** The AI analysis service is not in use. */
        fun isAiAnalysisInactive(info: AiAnalysisServiceInfo): Boolean = info.state != UsageState.USING.value

        /** A channel of the current device has its cloud storage on. */
        fun isAnyFeatureEnabled(channelId: Int): Boolean =
            RouterServices.getServiceService().isCloudStorageEnabled(getDeviceKey(), channelId)

        /** The current channel was opened for playback (openPlayback). */
        fun hasPlaybackSession(): Boolean = current()?.isPlayback == true

        fun getDeviceId(): String = current()?.deviceId ?: ""

        fun getChannelId(): Int = current()?.channelId ?: -1

        fun getChannelIndex(): Int = current()?.listType ?: 0

        /** The current channel's device, read again from the device store. */
        fun loadDeviceDetail(): DeviceForDetail {
            val detail = DevInfoDetailServiceFactory.getDevInfoDetailService()
                .getDeviceForDetailByUid(getDeviceId(), getChannelId(), getChannelIndex())
            deviceDetail = detail
            return requireNotNull(detail) { "no device ${getDeviceId()} channel ${getChannelId()}" }
        }

        fun getDeviceDetail(): DeviceForDetail = deviceDetail ?: loadDeviceDetail()

        fun getChannelDevice(channelId: Int): DeviceForDetail = requireNotNull(
            DevInfoDetailServiceFactory.getDevInfoDetailService()
                .getDeviceForDetailByUid(getDeviceId(), channelId, getChannelIndex())
        ) { "no device ${getDeviceId()} channel $channelId" }

        fun getCloudDeviceId(): Long = getDeviceDetail().getDeviceID()

        fun getDeviceKey(): String = getDeviceDetail().getCloudDeviceID() ?: ""

        fun getDeviceName(): String = getDeviceDetail().getDeviceName() ?: ""

        /** A multi-sensor device's services belong to its sync-play main channel. */
        fun isMainChannel(): Boolean = getDeviceDetail().let {
            !it.isSupportMultiSensor() || it.getSyncPlayMainChannelID() == getChannelId()
        }

        fun getMultiSensorChannelIds(): IntArray =
            getDeviceDetail().getMultiSensorChannelID() ?: intArrayOf(getChannelId())

        fun getSortedMultiSensorChannelIds(): IntArray = getMultiSensorChannelIds().sortedArray()

        fun saveFlowCards(cards: ArrayList<FlowCardInfoBean>) {
            flowCards = cards
        }

        fun getFlowCards(): ArrayList<FlowCardInfoBean> = flowCards

        /** The current device's cloud services by kind, as the service tab's last queries answered them (null: none or failed). */
        val cloudStorageServices = HashMap<ServiceType, CloudStorageServiceInfo?>()

        /** The account is signed in to the cloud. */
        fun hasCloudLogin(): Boolean = RouterServices.getAccountService().isLoggedIn()

        /** A flow card of the maker's own (the LTE cards the service tab lists). */
        fun isLteTpCard(card: FlowCardInfoBean): Boolean = card.isTPCard

        /** The device offers the AI assistant, whose phone notification service the tab shows. */
        fun isAiAssistantOnly(): Boolean = getDeviceDetail().isSupportAIAssistant()

        /** The current device's flow cards, asked of the cloud and kept (saveFlowCards; none on failure). */
        fun queryFlowCards(scope: CoroutineScope, callback: (ArrayList<FlowCardInfoBean>) -> Unit) {
            val onCards = FlowCardListCallback { callback(it ?: arrayListOf()) }
            RouterServices.getServiceService().cloudReqGetFlowCardInfo(scope, getDeviceKey()) { code, cards ->
                onCards(code, cards ?: arrayListOf())
            }
        }

        /** The account's cloud space service (kept under CLOUD_SPACE). */
        fun queryCloudStorageServiceList(scope: CoroutineScope, callback: (CloudStorageServiceInfo?) -> Unit) {
            RouterServices.getServiceService().queryCloudStorageList(scope, DalraNiaCallback(callback))
        }

        /** The cloud service named [tag] (the company share service; kept under COMPANY_SHARE). */
        fun queryCloudStorageByTag(scope: CoroutineScope, tag: String, callback: (CloudStorageServiceInfo?) -> Unit) {
            RouterServices.getServiceService().requestCloudStorageByName(scope, CompanyShareCallback(callback), tag)
        }

        /** The account's phone notification service (kept under MESSAGE_PHONE_NOTIFICATION). */
        fun queryCloudStorageService(scope: CoroutineScope, callback: (CloudStorageServiceInfo?) -> Unit) {
            CloudNotificationManager.requestServiceInfo(scope, CloudNotificationStorageCallback(callback))
        }

        /** The unused discount coupons of the current device channel (null on failure). */
        fun queryCouponStatus(scope: CoroutineScope, callback: (CloudStorageCouponStatus?) -> Unit) {
            CouponManager.getInstance().requestCouponsByTypeInScope(scope, 0, CloudStorageCouponCallback(callback))
        }

        /** Days left as the service cards say it: "today" on the last day, else the number of days. */
        fun getDayLabel(days: Long): String {
            val context = BaseApplication.getInstance()
            return if (days <= 0) context.getString(R.string.cloud_storage_remain_today_info)
            else context.getString(R.string.cloud_storage_remain_days_info, days.toString())
        }

        /** The page's stream has started (setStreamStarted); the SD card counts as ready once it has. */
        private var streamStarted = false
        private val featureConfigure = OriginFeatureConfigure()
        private var videoConfig = VideoConfigureBean()

        fun isFirstLaunch(): Boolean = streamStarted

        fun setFirstLaunch(started: Boolean) {
            streamStarted = started
        }

        /** The feature flags the page had when its UI state was last taken (BaseDeviceViewModel.updateUiState). */
        fun getFeatureConfigure(): OriginFeatureConfigure = featureConfigure

        fun getVideoConfig(): VideoConfigureBean = videoConfig

        /** The current channel's lamp capability, as the setting service reads it (an empty bean when it has none). */
        fun getLampCapability(): LampCapabilityBean =
            RouterServices.getDeviceSettingService().devGetLampCapability(getDeviceId(), getChannelId(), getChannelIndex()) ?: LampCapabilityBean()

        /** ObvaZo on a device whose stream is vertical. */
        fun isVerticalObvaZo(): Boolean = getDeviceDetail().let { it.isSupportObvaZo() && it.isStreamVertical() }

        private var entranceType = PlayEntranceType.Home
        private var recordType = PlayBackRecordType.TYPE_AUTO
        private var groupId = ""
        private var playbackTimestamp = -1L

        /**
         * The detail page's playback setting, taken once its channel is set (initChannel); no reader of
         * the window group or the view-update flag is in the tree yet.
         */
        fun applyPlaybackConfig(
            groupID: String, bean: VideoConfigureBean, playEntranceType: PlayEntranceType,
            playBackRecodeType: PlayBackRecordType, needUpdateView: Boolean = true
        ) {
            groupId = groupID
            videoConfig = bean
            entranceType = playEntranceType
            recordType = playBackRecodeType
        }

        /**
         * A playback page's source: the SD card or the cloud as its flags say (else [recordType]), and
         * where it was opened from; [forceRefresh] reads the device from the store again.
         */
        fun configurePlayback(
            entranceType: PlayEntranceType = this.entranceType, recordType: PlayBackRecordType = this.recordType,
            isCloudStorage: Boolean = false, isSdCard: Boolean = false, forceRefresh: Boolean = false
        ) {
            this.entranceType = entranceType
            this.recordType = when {
                isSdCard -> PlayBackRecordType.TYPE_SD_CARD
                isCloudStorage -> PlayBackRecordType.TYPE_CLOUD
                else -> recordType
            }
            if (forceRefresh) deviceDetail = null
        }

        /** The window group the page was opened with (applyPlaybackConfig), handed on when it is opened again. */
        fun getPlaybackKey(): String = groupId

        /** Where the page was opened from (applyPlaybackConfig). */
        fun getViewMode(): PlayEntranceType = entranceType

        /** The playback time the page was opened at, -1 for none; kept by [setPlaybackTimestamp]. */
        fun getPlaybackTimestamp(): Long = playbackTimestamp

        fun setPlaybackTimestamp(time: Long) {
            playbackTimestamp = time
        }

        fun isMultiPreview(): Boolean = entranceType == PlayEntranceType.MultiPreview

        /** The page plays the SD card: chosen so, or left to a device that stores locally. */
        fun isLocalPlaybackOn(): Boolean = recordType == PlayBackRecordType.TYPE_SD_CARD ||
            (recordType == PlayBackRecordType.TYPE_AUTO && getDeviceDetail().isSupportLocalStorage())

        fun isLocalRecordingOn(): Boolean = getDeviceDetail().let { it.isSupportLocalStorage() && it.isSupportRecordPlan() }

        fun hasMessageChannels(): Boolean = getDeviceDetail().getSupportDeviceMessageChannelList().isNotEmpty()

        fun isCloudOrSdAvailable(): Boolean = getDeviceDetail().let { it.isSupportCloudStorage() || it.isSupportLocalStorage() }

        fun isCloudStorageEnabled(): Boolean = getDeviceDetail().isSupportCloudStorage()

        fun getIsSharedMode(): Boolean = getDeviceDetail().isSharedDevice()

        /** A channel is open and it is not a playback page. */
        fun isPreviewEnabled(): Boolean = hasDeviceId() && !hasPlaybackSession()

        /**
         * The current device's channel ids (its NVR channels, else its sensors), read from the device
         * store off the main thread; only the active ones unless [includeInactive]. Answers on the main thread.
         */
        fun queryChannelList(scope: CoroutineScope, includeInactive: Boolean, callback: (List<Int>) -> Unit) {
            val deviceId = getDeviceId()
            val channelId = getChannelId()
            val listType = getChannelIndex()
            scope.launch(Dispatchers.IO) {
                val device = DevInfoDetailServiceFactory.getDevInfoDetailService()
                    .getDeviceForDetailByUid(deviceId, channelId, listType)
                val ids = device?.let { d ->
                    (d.getNVRChannelIDs()?.takeIf { it.isNotEmpty() } ?: d.getMultiSensorChannelID() ?: IntArray(0))
                        .filter { includeInactive || d.isChannelBeanActive(it) }
                } ?: emptyList()
                withContext(Dispatchers.Main) { callback(ids) }
            }
        }

        /**
         * The local zoom of a device without optical zoom: the super-definition view's selected
         * area shrinks to [ratio] of the frame around its centre (ObvaZoManager keeps the area).
         */
        fun setSelectedAreaRatio(ratio: Float) {
            ObvaZoManager.adjustSelectedArea(1f / ratio)
        }

        /**
         * Registered with the account service by DeviceDetailModuleInit: any account report drops
         * the pages' channels, the device detail and the flow cards kept for the last account.
         */
        val accountListener: EventCallback = EventCallback { _, _, _ ->
            channels.clear()
            deviceDetail = null
            flowCards = ArrayList()
        }

        /** The page's image flip and rotate types (ImageSwitchViewModel); the device's stored ones until a query or save sets them. */
        private var imageFlipType: Int? = null
        private var imageRotateType: Int? = null

        fun getPlaybackChannelStatus(): Int = imageFlipType ?: getDeviceDetail().getImageSwitchFlipType()

        fun getPlaybackWindowSize(): Int = imageRotateType ?: getDeviceDetail().getImageSwitchRotateType()

        fun setPlaybackMode(flipType: Int) {
            imageFlipType = flipType
        }

        fun setPlaybackQuality(rotateType: Int) {
            imageRotateType = rotateType
        }

        /** Takes the page's flip and rotate into the feature flags (3 is off, as DeviceBean.isImageSwitchOn reads them). */
        fun syncChannelIds() {
            featureConfigure.originImageSwitchOn = getPlaybackChannelStatus() != 3 || (getDeviceDetail().isSupportCorridor() && getPlaybackWindowSize() != 3)
        }

        /** The current channel's image switch section (flip and rotate), as the setting service reads it. */
        fun queryImageSwitch(scope: CoroutineScope, callback: (Int, com.jaltatia.tpplayexport.bean.ImageSwitchBean?) -> Unit): Job? =
            RouterServices.getDeviceSettingService().devReqGetImageSwitch(scope, getDeviceId(), getChannelId(), getChannelIndex(), callback)

        /** Sets the current channel's flip and rotate types ([changeType] 1 the main image, 2 the sub image); the error code goes to [callback]. */
        fun querySytaToSetting(scope: CoroutineScope, changeType: Int, flipType: Int, rotateType: Int, callback: (Int) -> Unit) =
            RouterServices.getDeviceSettingService().setImageFlipRotate(
                scope, getCloudDeviceId(), getChannelId(), getChannelIndex(), changeType, flipType, rotateType, callback
            )

        /** The preview feature bar's stored selection and order, per device (the preview page's feature_selected and feature_sort lists). */
        fun selectedFeatureKey(): String = getDeviceId() + "_feature_selected"

        fun featureSortKey(): String = getDeviceId() + "_feature_sort"

        /** The preview's selected area ratio (ObvaZoManager's, as setSelectedAreaRatio sets it); null before its config loads. */
        fun getPreviewRatio(): Float? = ObvaZoManager.getConfig()?.selectedAreaRatio

        /** Starts the current channel's manual alarm (startManualAlarmCoroutine); its length in seconds goes to [callback] on the main thread. */
        fun reqStartManualAlarm(scope: CoroutineScope, callback: ResponseCallback<Int>) {
            callback.onRequest()
            scope.launch(Dispatchers.IO) {
                val res = startManualAlarmCoroutine()
                withContext(Dispatchers.Main) { StartManualAlarmCallback(callback).invoke(res) }
            }
        }

        /** Stops the current channel's manual alarm (stopManualAlarmCoroutine); the result goes to [callback] on the main thread. */
        fun reqStopManualAlarm(scope: CoroutineScope, callback: ResponseCallback<Int>) {
            callback.onRequest()
            scope.launch(Dispatchers.IO) {
                val res = stopManualAlarmCoroutine()
                withContext(Dispatchers.Main) { StopManualAlarmCallback(callback).invoke(res) }
            }
        }

        /** The current channel's Bluetooth switch as the device reports it (blueToothInfoCoroutine), an NVR's through the NVR. */
        fun reqBluetoothStatus(scope: CoroutineScope, callback: (Int, Boolean?) -> Unit) {
            scope.launch(Dispatchers.IO) { blueToothInfoCoroutine(getDeviceDetail().isNVR(), callback) }
        }

        /** Switches the current channel's Bluetooth (devicesetting's blueToothSetCoroutine); the error code on the main thread. */
        fun reqSetBluetoothEnabled(scope: CoroutineScope, enable: Boolean, callback: (Int) -> Unit) {
            scope.launch(Dispatchers.IO) {
                devicesetting.blueToothSetCoroutine(getDeviceId(), getChannelId(), getChannelIndex(), enable, getDeviceDetail().isNVR(), callback)
            }
        }

        /** The preview's mode flag, as the feature view model sets it when it resets the preview state; no reader is in the tree yet. */
        private var previewModeFlag = false

        fun setPreviewModeFlag(enable: Boolean) {
            previewModeFlag = enable
        }

        /** The preview's talk (audio) switch, as the preview audio view model sets it; no reader is in the tree yet. */
        private var audioEnabled = false

        fun setPlaybackEnabled(enabled: Boolean) {
            audioEnabled = enabled
        }

        /** Whether the preview can talk through a cloud speaker: a guess, the speaker card's rule (DevicePreviewViewModel.isSpeakerSupported). */
        fun isSdCardEnabled(): Boolean = getDeviceDetail().let {
            it.isSupportCloudSpeaker() && it.getListType() == 0 && !it.isSharedDevice()
        }
    }

    val lock = Any()
    val thumbTasks = ArrayList<PlaybackThumbDownloadBean>()
    @Volatile
    var state = DownloadState.IDLE
    var position = 0
    var lastPosition = 0
    var totalCount = 0
    var completedCount = 0
    var runningCount = 0
    val downloadMap = HashMap<Long, Int>()
    var uiCallback: PlaybackManagerListener? = null
    var managerCallback: PlaybackManagerCallback? = null
    var mediaCountListener: (Int) -> Unit = {}
    var eventTypeUpdated = false

    private var playbackMode = PlaybackMode.CURSOR_TIME
    private var playDirection = PlayDirection.BIDIRECTIONAL
    private var speed = 10
    private var autoStart = false
    private var pathPrefix = ""
    private var downloadJob: Job? = null

    val loadMode: PlaybackMode
        get() = playbackMode

    fun setListener(listener: PlaybackManagerListener, callback: PlaybackManagerCallback) {
        uiCallback = listener
        managerCallback = callback
    }

    fun getPlaybackMode(): PlaybackMode = playbackMode

    fun setPlaybackMode(mode: PlaybackMode) {
        playbackMode = mode
    }

    fun getPlayDirection(): PlayDirection = playDirection

    fun setPlayDirection(direction: PlayDirection) {
        playDirection = direction
    }

    /**
     * Asks the day's recordings of the channel; [onResult] gets the list request's code (0: the
     * list came, tasks were built).
     */
    fun startDownload(
        autoStart: Boolean,
        deviceId: String,
        channelId: Int,
        listType: Int,
        from: Long,
        to: Long,
        path: String,
        eventTypes: IntArray,
        onResult: (Int) -> Unit
    ) {
        cancelDownloads()
        synchronized(lock) { thumbTasks.clear() }
        this.autoStart = autoStart
        pathPrefix = path
        mediaCountListener = onResult
        state = DownloadState.IDLE
        eventTypeUpdated = false
        position = 0
        lastPosition = 0
        MediaListCacheHelper.getMediaListWithCache(
            scope, deviceId, channelId, listType, eventTypes, from, to, 0,
            CurrentStatusSupplier(this),
            MediaListListener(this, deviceId, channelId, listType, from),
            MediaListCallback(this, from, deviceId, channelId, listType)
        )
    }

    /** One task per recording; [dayStart] and the item's start are seconds. */
    fun createTask(deviceId: String, channel: Int, streamType: Int, item: PlaybackSearchVideoItemInfo, dayStart: Long) {
        val path = "${pathPrefix}_${item.startTime}"
        val bean = PlaybackThumbDownloadBean(
            deviceId, channel, streamType, item.fileId ?: "", item.startTime, item.type, path,
            (item.startTime - dayStart).toInt(), RETRY_TIMES
        )
        if (File(path).exists()) {
            bean.taskStatus = TaskStatus.Finished
        }
        synchronized(lock) { thumbTasks.add(bean) }
    }

    /** The cached day list was refreshed in the background: the tasks are built again from it. */
    fun onMediaListLoaded(
        deviceId: String, channel: Int, streamType: Int, timestamp: Long,
        items: ArrayList<PlaybackSearchVideoItemInfo>
    ) {
        val dayStart = com.jaltatia.util.TPTimeUtils.ignoreTimeInADay(timestamp).timeInMillis / 1000L
        synchronized(lock) { thumbTasks.clear() }
        items.forEach { createTask(deviceId, channel, streamType, it, dayStart) }
        eventTypeUpdated = false
    }

    fun isActive(): Boolean = uiCallback != null

    /** The tasks wait for the event periods until they have been applied once. */
    fun isWaitCondition(): Boolean = !eventTypeUpdated

    fun isBlocked(): Boolean = state == DownloadState.BLOCK

    fun needsReload(): Boolean = autoStart

    /** Each task gets the event types whose periods ([start, end] seconds of the day) hold it. */
    fun updateEventMap(map: HashMap<DetectType, ArrayList<IntArray>>) {
        synchronized(lock) {
            for (task in thumbTasks) {
                task.containTypes.clear()
                for ((type, periods) in map) {
                    if (periods.any { it.size >= 2 && task.currentTime in it[0]..it[1] }) {
                        task.containTypes.add(type)
                    }
                }
            }
        }
    }

    /** Marks the tasks that pass the filter, then downloads from the cursor. */
    suspend fun refreshEventFlags() {
        synchronized(lock) {
            thumbTasks.forEach { it.eventFlag = filter(it) }
        }
        withContext(Dispatchers.Main) { startDownloadRun() }
    }

    fun refresh(force: Boolean) {
        if (force) eventTypeUpdated = false
        val map = managerCallback?.getEventPeriods()
        scope.launch(Dispatchers.IO) {
            map?.let {
                updateEventMap(it)
                eventTypeUpdated = true
            }
            withContext(Dispatchers.Main) { uiCallback?.onRefreshStart() }
            refreshEventFlags()
        }
    }

    /** Thumbnails per run; below zero pauses the downloads. */
    fun setSpeed(speed: Int) {
        if (speed < 0) {
            state = DownloadState.BLOCK
            pauseDownload()
            return
        }
        this.speed = speed
        startDownloadRun()
    }

    fun setCursorSecond(second: Int) {
        position = indexOf(second)
        synchronized(lock) { thumbTasks.getOrNull(position)?.hasCursored = true }
    }

    fun setPlayPosition(second: Int) {
        position = indexOf(second)
    }

    fun seekToSecond(second: Int) {
        setCursorSecond(second)
        startDownloadRun()
    }

    fun isMoreAvailable(): Boolean = synchronized(lock) {
        thumbTasks.drop(position + 1).any { it.eventFlag && it.taskStatus != TaskStatus.Finished }
    }

    /** Stops starting thumbnails; those already asked for still finish. */
    fun pauseDownload() {
        downloadJob?.cancel()
        downloadJob = null
    }

    fun downloadThumb(bean: PlaybackThumbDownloadBean) {
        runningCount++
        bean.taskStatus = TaskStatus.Downloading
        val time = bean.startTime
        val reqId = TPDownloadManager.downloadReqQuickPlaybackPhoto(
            bean.deviceId, bean.channelId, bean.listType, bean.startTime, bean.startTime,
            intArrayOf(bean.eventType), bean.fileID, bean.cachePath,
            object : DownloadCallbackWithID {
                override fun onCallback(code: Int, progress: Int, size: Long, path: String, id: Long) {
                    scope.launch(Dispatchers.Main) {
                        DownloadCompleteCoroutine(code, this@PlaybackManager2, time, bean).execute()
                    }
                }
            })
        if (reqId < 0) {
            DownloadCompleteCoroutine(6, this, time, bean).execute()
        } else {
            downloadMap[time] = reqId
        }
    }

    fun formatTime(second: Long): String {
        val s = Math.floorMod(second, 86400L)
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    /** The time of the recording at (or, with [nearest], nearest to) [second] of the day. */
    fun getText(second: Int, nearest: Boolean = false): String {
        val task = synchronized(lock) {
            if (nearest) thumbTasks.getOrNull(indexOf(second))
            else thumbTasks.lastOrNull { it.currentTime <= second }
        } ?: return formatTime(second.toLong())
        return formatTime(task.currentTime.toLong())
    }

    /** The event types among [eventTypes] that the recording nearest to [second] holds. */
    fun getEventText(second: Int, eventTypes: List<DetectType>): String {
        val task = synchronized(lock) { thumbTasks.getOrNull(indexOf(second)) } ?: return ""
        return eventTypes.filter { it in task.containTypes }.joinToString(",") { it.name }
    }

    fun release() {
        cancelDownloads()
        uiCallback = null
        managerCallback = null
        state = DownloadState.IDLE
        synchronized(lock) { thumbTasks.clear() }
    }

    private fun cancelDownloads() {
        pauseDownload()
        if (downloadMap.isNotEmpty()) {
            TPDownloadManager.cancelPlaybackThumbDownloadRequest(downloadMap.values.map { it.toLong() }.toLongArray())
            downloadMap.clear()
        }
        runningCount = 0
    }

    private fun indexOf(second: Int): Int = synchronized(lock) {
        if (thumbTasks.isEmpty()) 0
        else thumbTasks.indices.minByOrNull { kotlin.math.abs(thumbTasks[it].currentTime - second) } ?: 0
    }

    /** The marked tasks from the cursor on, in the play direction, [speed] of them. */
    private fun runOrder(): List<PlaybackThumbDownloadBean> = synchronized(lock) {
        if (thumbTasks.size > 1) thumbTasks.sortWith(StartTimeComparator())
        val after = thumbTasks.drop(position)
        val before = thumbTasks.take(position).reversed()
        val order = if (playDirection == PlayDirection.LINEAR) after
        else (0 until maxOf(after.size, before.size)).flatMap { listOfNotNull(after.getOrNull(it), before.getOrNull(it)) }
        order.filter { it.eventFlag && it.taskStatus != TaskStatus.Downloading }.take(speed.coerceAtLeast(0))
    }

    private fun startDownloadRun() {
        pauseDownload()
        val order = runOrder()
        if (order.isEmpty()) return
        state = DownloadState.DOWNLOADING
        totalCount = order.size
        completedCount = 0
        downloadJob = scope.launch(Dispatchers.Main) {
            for (bean in order) {
                while (runningCount >= maxRunning) delay(50)
                StartDownloadThumbCoroutine(bean, this@PlaybackManager2).execute()
                DownloadPauseCoroutine(this@PlaybackManager2, Ref.BooleanRef().apply { element = true }).execute()
            }
        }
    }

    /**
     * The thumbnail of the recording nearest to [second] of the day, once it is on disk and holds
     * one of [eventTypes] (any type when empty); null otherwise.
     */
    fun getThumbPath(second: Int, eventTypes: List<DetectType>): String? {
        val task = synchronized(lock) { thumbTasks.getOrNull(indexOf(second)) } ?: return null
        if (task.taskStatus != TaskStatus.Finished) return null
        if (eventTypes.isNotEmpty() && eventTypes.none { it in task.containTypes }) return null
        return task.cachePath
    }

    /**
     * Thumbnails for a given list of events (the local highlights) rather than the day's
     * recordings: one task per event, its file the path [pathOf] gives for the event's start (ms),
     * marked [eventType]; with [autoStart] the downloads start from the first event at once.
     */
    fun showEventSelector(
        deviceId: String, channelId: Int, listType: Int, events: List<EventListItemBean>,
        pathOf: (Long) -> String, eventType: Int, autoStart: Boolean
    ) {
        cancelDownloads()
        val tasks = events.map { event ->
            val dayStart = com.jaltatia.util.TPTimeUtils.ignoreTimeInADay(event.startTime).timeInMillis
            PlaybackThumbDownloadBean(
                deviceId, channelId, listType, "", event.startTime / 1000L, eventType, pathOf(event.startTime),
                ((event.startTime - dayStart) / 1000L).toInt(), RETRY_TIMES
            ).apply {
                eventFlag = true
                if (File(cachePath).exists()) taskStatus = TaskStatus.Finished
            }
        }
        synchronized(lock) {
            thumbTasks.clear()
            thumbTasks.addAll(tasks)
        }
        this.autoStart = autoStart
        eventTypeUpdated = true
        position = 0
        lastPosition = 0
        if (autoStart) startDownloadRun()
    }
}
