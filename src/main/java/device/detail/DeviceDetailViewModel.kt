package device.detail

import app.devicehelper.AppMarketUtils
import app.devicehelper.CallType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.constants.PlayEntranceType
import app.devicedetail.PlaybackManager2
import com.jaltatia.ipc.R
import app.devicedetail.RouterServices
import base.BaseDeviceViewModel
import com.jaltatia.busevent.BusEvent
import com.jaltatia.ipc.bean.MessageUpdate
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.util.TPTimeUtils
import device.speaker.DeviceCacheHelper
import device.speaker.PlaybackEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playbackrecord.PlayBackRecordType
import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

/**
 * Manages video playback lifecycle.
 * Handles [PlaybackManager2] initialization, recording settings.
 * Also queries IPC battery capability (low-power IPC battery level).
 *
 * 视频播放生命周期管理。
 * 负责 [PlaybackManager2] 初始化、录像设置查询。
 * 同时负责 IPC 电池电量能力查询（低功耗 IPC 电池显示）。
 */
class DeviceDetailViewModel : BaseDeviceViewModel() {

    // --- Flags / ⭐ 标记 ---
    var keepAliveOnExit = false
    var isPlaybackOnly = false
    var isSharedDevice = false
    /**
     * -1 means no initial playback time has been set; startRecordPlayback overwrites it.
     */
    @get:JvmName("getInitialPlaybackTime") // the base's getPlaybackTime() holds the JVM name
    var playbackTime = -1L
    private var hasVisibleChannels = false

    // --- Battery state (for low-power IPC) ---

    /** 可见通道状态是否变化 / Whether the visible channel state changed */
    private val _batteryVisible = MutableLiveData<Boolean>()
    val batteryVisible: LiveData<Boolean> get() = _batteryVisible

    /** 电池文案数据 / Battery display info */
    data class BatteryDisplayInfo(
        val infoText: String = "",
        val imageRes: Int = 0,
        val isSolarBattery: Boolean = false
    )

    /** 当前电池信息（设备详情页） / Current battery info */
    private var batteryInfo: PreviewBatteryInfo = PreviewBatteryInfo()

    /** 低功耗状态 / Low power status */
    private var lowPowerStatus: LowPowerStatus = LowPowerStatus()

    /** 电池文案 LiveData / Battery display info LiveData */
    private val _batteryDisplayInfo = MutableLiveData<BatteryDisplayInfo>()
    val batteryDisplayInfo: LiveData<BatteryDisplayInfo> get() = _batteryDisplayInfo

    /** 低功耗模式文案 LiveData / Power mode text */
    private val _powerModeText = MutableLiveData<String>()
    val powerModeText: LiveData<String> get() = _powerModeText

    /** 消息数量 LiveData / Message count */
    private val _channelCount = MutableLiveData<Int>()
    val channelCount: LiveData<Int> get() = _channelCount

    /**
     * Device event listener for channel message update.
     * 设备消息更新监听器（联动消息数量变化）。
     */
    private val deviceEventListener = object : BusEvent<MessageUpdate> {
        override fun onReceiveEvent(event: MessageUpdate) {
            MethodTrace.enter(28266)
            handleMessageUpdate(event)
            MethodTrace.exit(28266)
        }

        /**
         * 处理设备消息更新 / Handle device message update.
         */
        fun handleMessageUpdate(event: MessageUpdate) {
            MethodTrace.enter(28265)
            // Events for other devices are ignored. An offline device refreshes for any of its
            // channels because loadChannelCount then queries every supported stream type, while an
            // online one refreshes only for its own channelId.
            if (event.cloudDevID == getDeviceAlias()) {
                if (isDeviceOffline() || event.channelID == getChannelId()) {
                    loadChannelCount()
                }
            }
            MethodTrace.exit(28265)
        }
    }

    /**
     * 刷新电池状态 / Refresh battery status.
     */
    fun refreshBatteryStatus() {
        MethodTrace.enter(28642)
        // A devId mismatch means the cached info belongs to another device. A forced reload clears
        // it first so the old text is never shown while the new query runs.
        if (batteryInfo.devId != getDeviceId()) {
            loadBatteryInfo(true)
        } else {
            refreshBatteryText()
        }
        // Same rule as the battery check above, applied to the low-power status, with its own
        // devId check.
        if (lowPowerStatus.devId != getDeviceId()) {
            loadLowPowerStatus(true)
        } else {
            updatePowerModeText()
        }
        MethodTrace.exit(28642)
    }

    /**
     * 查询消息数量 / Query message count.
     */
    fun loadChannelCount() {
        MethodTrace.enter(28657)
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // An offline device queries counts for every supported stream type; an online one queries
        // only its current channel.
        val channelIdList = if (isDeviceOffline()) getSupportedStreamTypes()
        else intArrayOf(getChannelId())
        RouterServices.getMessageService().queryMessageList(
            viewModelScope, getDeviceAlias(), channelIdList,
            calendar.timeInMillis, true
        ) { count ->
            MethodTrace.enter(28290)
            _channelCount.value = count
            MethodTrace.exit(28290)
        }
        MethodTrace.exit(28657)
    }

    // --- Playback lifecycle ---

    /**
     * 查询通道数据，获取可见通道 ID 列表 / Query channel list.
     */
    fun loadVisibleChannels() {
        MethodTrace.enter(28628)
        // Channels are queried only when PlaybackManager2 reports no device online; otherwise
        // hasVisibleChannels keeps its last value.
        if (!RouterServices.getDeviceListService().isAnyDeviceOnline()) {
            PlaybackManager2.queryChannelList(viewModelScope, false) { visibleChannelIds ->
                MethodTrace.enter(28325)
                val hasVisibleChannelsOld = hasVisibleChannels
                hasVisibleChannels = visibleChannelIds.isNotEmpty()
                // batteryVisible carries whether hasVisibleChannels changed on this query, not
                // whether the battery is visible. The first query yields true only if channels
                // exist, because the flag starts at false.
                if (hasVisibleChannelsOld != hasVisibleChannels) {
                    _batteryVisible.value = true
                } else {
                    _batteryVisible.value = false
                }
                MethodTrace.exit(28325)
            }
        }
        MethodTrace.exit(28628)
    }

    /**
     * 查询电池信息 / Query battery info.
     */
    fun loadBatteryInfo(force: Boolean) {
        MethodTrace.enter(28677)
        // Clearing happens before the support check, so a forced reload on an unsupported device
        // still leaves an empty display.
        if (force) {
            batteryInfo = PreviewBatteryInfo()
            refreshBatteryText()
        }
        if (!isBatterySupported()) {
            MethodTrace.exit(28677)
            return
        }
        RouterServices.getDeviceSettingService().devReqGetBatteryInfo(
            viewModelScope, getDeviceId(), getChannelId(), getStreamType(), false
        ) { info ->
            MethodTrace.enter(28273)
            batteryInfo = info
            refreshBatteryText()
            MethodTrace.exit(28273)
        }
        MethodTrace.exit(28677)
    }

    /**
     * 查询低功耗状态 / Query low power status.
     */
    fun loadLowPowerStatus(force: Boolean) {
        MethodTrace.enter(28742)
        // Resetting to a default LowPowerStatus makes the devId check in updatePowerModeText fail,
        // which clears the text until the new status arrives.
        if (force) {
            lowPowerStatus = LowPowerStatus()
            updatePowerModeText()
        }
        if (!isLowPowerSupported()) {
            MethodTrace.exit(28742)
            return
        }
        // The low-power query runs on IO. The state and text are written back on Main because
        // LiveData.value must be set on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val status = RouterServices.getDeviceSettingService()
                .devReqGetLowPowerStatus(getDeviceId(), getChannelId(), getStreamType()) ?: LowPowerStatus()
            withContext(Dispatchers.Main) {
                lowPowerStatus = status
                updatePowerModeText()
            }
        }
        MethodTrace.exit(28742)
    }

    /**
     * 更新电池文案 / Update battery text display.
     */
    private fun refreshBatteryText() {
        MethodTrace.enter(28727)
        // A result that was cached for a different deviceId is shown as empty, not as stale data
        // from the previous device.
        if (!isBatterySupported() || batteryInfo.devId != getDeviceId()) {
            _batteryDisplayInfo.value = BatteryDisplayInfo()
            MethodTrace.exit(28727)
            return
        }
        val context = BaseApplication.getInstance()
        // 1. Data invalid / 数据无效
        if (!batteryInfo.isDataValid) {
            _batteryDisplayInfo.value = BatteryDisplayInfo(
                context.getString(R.string.battery_status_unknown),
                imageRes = 0,
                isSolarBattery = false
            )
            MethodTrace.exit(28727)
            return
        }
        // 2. Not connected / 未连接 — 显示"未连接"
        if (!batteryInfo.isConnected) {
            _batteryDisplayInfo.value = BatteryDisplayInfo(
                context.getString(R.string.battery_status_not_connected),
                imageRes = 0,
                isSolarBattery = batteryInfo.isSolarBattery
            )
            MethodTrace.exit(28727)
            return
        }
        // 3. Connected / 已连接 — 显示文案 + 格数图标
        val status = batteryInfo.status
        val infoText = StringBuilder()
        // Status 0 and 2 get no status text. Status 1 gets both status text and a cell count, and
        // any other status gets status text only.
        if (status != 0 &&
            status != 2
        ) {
            infoText.append(RouterServices.getDeviceSettingService().devGetStringByInts(
                status, batteryInfo.percent
            ))
        }
        var cellCount = 0
        if (status == 0 ||
            status == 1 ||
            status == 2
        ) {
            // Calculate cell count / 计算格数
            cellCount = RouterServices.getDeviceSettingService().devGetIntWithFlag(
                status,
                batteryInfo.percent,
                batteryInfo.isLowEnergy(),
                batteryCapability.getPowerPerCell()
            )
            // With zero cells the percent is appended after any status text, separated by the
            // separator string. With one or more cells the whole text is replaced: it becomes
            // empty when the capability displays by cell, otherwise it becomes the percent alone.
            if (cellCount == 0) {
                if (infoText.isNotEmpty()) {
                    infoText.append(context.getString(R.string.battery_text_separator))
                }
                infoText.append(
                    context.getString(R.string.battery_percent, batteryInfo.percent)
                )
            } else {
                infoText.replace(
                    0, infoText.length,
                    if (batteryCapability.isSupportDisplayByCell()) ""
                    else context.getString(
                        R.string.battery_percent, batteryInfo.percent
                    )
                )
            }
        }
        // The cell count is passed as imageRes. Zero here means no cell image, the same as the
        // fallback cases above.
        _batteryDisplayInfo.value = BatteryDisplayInfo(
            infoText.toString(),
            cellCount,
            batteryInfo.isSolarBattery
        )
        MethodTrace.exit(28727)
    }

    /**
     * 更新低功耗文案 / Update power mode text.
     */
    private fun updatePowerModeText() {
        MethodTrace.enter(28751)
        if (!isLowPowerSupported() || lowPowerStatus.devId != getDeviceId()) {
            _powerModeText.value = ""
            MethodTrace.exit(28751)
            return
        }
        _powerModeText.value = getDeviceDetail().getLowPowerCapability()?.getPowerModeStr(
            lowPowerStatus.status
        ) ?: ""
        MethodTrace.exit(28751)
    }

    /**
     * 播放视频 / Play video.
     */
    fun playDevice(deviceId: String, channelId: Int,
                   streamType: Int, isPlayback: Boolean) {
        MethodTrace.enter(28559)
        // An empty deviceId returns without initialising any channel.
        if (deviceId.isEmpty()) {
            MethodTrace.exit(28559)
            return
        }
        PlaybackManager2.initChannel(
            getInstanceHashCode(), deviceId, channelId, streamType, isPlayback
        )
        MethodTrace.exit(28559)
    }

    /**
     * 停止播放 / Stop playback.
     */
    fun stopPlayback(releaseStream: Boolean = false) {
        MethodTrace.enter(28614)
        PlaybackEventManager.resetState()
        // When the stream is released the device cache for this instance is kept. The file cache
        // and the playback status update always run.
        if (!releaseStream) {
            DeviceCacheHelper.removePlaybackInfo(getInstanceHashCode())
        }
        RouterServices.getFileListService().setFileListMode(getInstanceHashCode())
        RouterServices.getPlaybackServiceManagerService().setChannelEnabled(
            getInstanceHashCode(), releaseStream
        )
        MethodTrace.exit(28614)
    }

    /**
     * 设置清晰度 / Switch video quality.
     */
    fun setVideoQuality(stream: Int) {
        MethodTrace.enter(28579)
        // The channel is switched first so that getDeviceId and getChannelIndex below report the
        // state after the switch.
        PlaybackManager2.switchChannel(stream)
        RouterServices.getFileListService().setRecordDuration(
            PlaybackManager2.getDeviceId(),
            stream,
            PlaybackManager2.getChannelIndex()
        )
        PlaybackEventManager.resetFlag = true
        MethodTrace.exit(28579)
    }

    // --- Playback initialization ---

    /**
     * 录像回放 / Start record playback.
     */
    fun startRecordPlayback(deviceId: String, channelId: Int, streamType: Int,
                            groupID: String, bean: VideoConfigureBean,
                            playEntranceType: PlayEntranceType,
                            playBackRecodeType: PlayBackRecordType,
                            initialTime: Long,
                            isPlaybackOnly: Boolean,
                            isSharedDevice: Boolean,
                            needUpdateView: Boolean) {
        MethodTrace.enter(28544)
        // The channel must be initialised before applyPlaybackConfig, which configures the current
        // channel.
        PlaybackManager2.initChannel(
            getInstanceHashCode(), deviceId, channelId, streamType
        )
        PlaybackManager2.applyPlaybackConfig(
            groupID, bean, playEntranceType, playBackRecodeType,
            needUpdateView = needUpdateView
        )
        playbackTime = initialTime
        PlaybackManager2.setPlaybackTimestamp(initialTime)
        this.isPlaybackOnly = isPlaybackOnly
        this.isSharedDevice = isSharedDevice
        // Calling this more than once registers the same listener again; onCleared unregisters it
        // once.
        BaseApplication.getInstance().busManager.register(MessageUpdate::class.java, deviceEventListener)
        MethodTrace.exit(28544)
    }

    // --- Capability queries ---

    /**
     * 是否为本地存储设备 / Whether is local storage device.
     */
    fun isLocalStorageOnly(): Boolean {
        MethodTrace.enter(28468)
        val result = PlaybackManager2.isMultiPreview()
        MethodTrace.exit(28468)
        return result
    }

    /**
     * 是否为可录像设备 / Whether device supports recording.
     */
    fun isRecordingSupported(): Boolean {
        MethodTrace.enter(28481)
        val result = PlaybackManager2.isLocalPlaybackOn()
        MethodTrace.exit(28481)
        return result
    }

    /**
     * 是否支持录像 / Whether recording is enabled.
     */
    fun isRecordingEnabled(): Boolean {
        MethodTrace.enter(28482)
        val result = PlaybackManager2.isLocalRecordingOn()
        MethodTrace.exit(28482)
        return result
    }

    /**
     * 是否为严格IPC设备 / Whether strict IPC device supported.
     */
    fun isStrictIpcSupported(): Boolean {
        MethodTrace.enter(28478)
        val result = PlaybackManager2.isMainChannel()
        MethodTrace.exit(28478)
        return result
    }

    /**
     * 是否支持下载 / Whether file download is supported.
     */
    fun isDownloadSupported(): Boolean {
        MethodTrace.enter(28476)
        val result = PlaybackManager2.hasMessageChannels()
        MethodTrace.exit(28476)
        return result
    }

    /**
     * 是否为云录像设备 / Whether device supports cloud preview.
     */
    fun isPlaybackSupported(): Boolean {
        MethodTrace.enter(28474)
        val result = PlaybackManager2.isCloudOrSdAvailable()
        MethodTrace.exit(28474)
        return result
    }

    /**
     * 获取电池电量能力信息 / Get battery capability info.
     */
    val batteryCapability: BatteryCapabilityBean
        get() {
            MethodTrace.enter(28486)
            val result = RouterServices.getDeviceSettingService().devGetBatteryCapability(
                getDeviceId(), getChannelId(), getStreamType()
            ) ?: BatteryCapabilityBean()
            MethodTrace.exit(28486)
            return result
        }

    /**
     * 是否支持电量模块 / Whether battery module is supported.
     */
    fun isBatterySupported(): Boolean {
        MethodTrace.enter(28594)
        // Battery support needs the capability flag, an IPC device, and a device that is not
        // marked isOthers.
        val result = getDeviceDetail().isSupportBatteryCapability() && getDeviceDetail().isIPC() &&
                !getDeviceDetail().isOthers()
        MethodTrace.exit(28594)
        return result
    }

    /**
     * 是否为低功耗IPC设备 / Whether low power IPC device supported.
     */
    fun isLowPowerSupported(): Boolean {
        MethodTrace.enter(28607)
        // Low-power text is offered only for online low-power IPCs that are not isOthers and are
        // not limited to night-vision mode. An offline device therefore shows an empty power mode
        // text.
        val result = getDeviceDetail().isLowPowerIPC() &&
                !getDeviceDetail().isOthers() && getDeviceDetail().isOnline() &&
                getDeviceDetail().getLowPowerCapability()?.isOnlySupportNightVisionMode() != true
        MethodTrace.exit(28607)
        return result
    }

    /**
     * 条件检查:是否展示应用市场评分 / Whether to show market score.
     */
    fun canShowMarketScore(marketScoreScene: CallType): Boolean {
        MethodTrace.enter(28590)
        val result = getDeviceDetail().isStrictIPCDevice() &&
                isStrictIpcSupported() && AppMarketUtils.shouldShowScore(marketScoreScene)
        MethodTrace.exit(28590)
        return result
    }

    /**
     * 条件检查:是否需要云后台刷新(有设备在线或有可见通道) / Whether cloud refresh is needed.
     */
    fun needsCloudRefresh(): Boolean {
        MethodTrace.enter(28624)
        // True when any device is online or the last channel query found visible channels.
        val result = RouterServices.getDeviceListService().isAnyDeviceOnline() || hasVisibleChannels
        MethodTrace.exit(28624)
        return result
    }

    // --- Detail page (DeviceDetailActivity) ---

    /** The cloud service line under the title: its text and image (0: none). */
    data class SubTextInfo(val text: String = "", val imageRes: Int = 0)

    private var autoPlay = false
    private var autoPlayByTimestamp = false
    private var forceShowSdCardPlayback = false
    private var closedFromPip = false

    /** The tabs shown (playback, message, service) when the device was last loaded. */
    private var shownTabs: List<Boolean>? = null
    private val tabRefreshEvent = MutableLiveData<Boolean>()
    private val subTextInfo = MutableLiveData<SubTextInfo>()
    private val storageText = MutableLiveData<String>()

    /**
     * The page's device, channel and list type and how it was opened; the channel is set up as in
     * startRecordPlayback (the time is where playback starts, -1 none).
     */
    fun initData(deviceId: String, channelId: Int, listType: Int, groupId: String,
                 bean: VideoConfigureBean, playEntranceType: PlayEntranceType,
                 playBackRecodeType: PlayBackRecordType, currentTime: Long,
                 isAutoPlay: Boolean, isAutoPlayByTimestamp: Boolean,
                 forceShowSdCardPlayback: Boolean) {
        MethodTrace.enter(28801)
        autoPlay = isAutoPlay
        autoPlayByTimestamp = isAutoPlayByTimestamp
        this.forceShowSdCardPlayback = forceShowSdCardPlayback
        startRecordPlayback(deviceId, channelId, listType, groupId, bean, playEntranceType,
            playBackRecodeType, currentTime, false, false, true)
        MethodTrace.exit(28801)
    }

    /** Another device, channel or list type for this page (the player switched to it). */
    fun updateDevice(deviceId: String, channelId: Int, listType: Int, isNVRChannelChange: Boolean) {
        MethodTrace.enter(28802)
        PlaybackManager2.initChannel(getInstanceHashCode(), deviceId, channelId, listType)
        MethodTrace.exit(28802)
    }

    /** An NVR's channel changed: its visible channels are queried again. */
    fun onNVRChannelChange(isNVRChannelChange: Boolean) {
        MethodTrace.enter(28803)
        if (isNVRChannelChange) {
            loadVisibleChannels()
        }
        MethodTrace.exit(28803)
    }

    fun setChannelID(channelId: Int) {
        PlaybackManager2.switchChannel(channelId)
    }

    fun isAutoPlay(): Boolean = autoPlay

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun isAutoPlayByTimestamp(): Boolean = autoPlayByTimestamp

    fun setAutoPlayByTimestamp(autoPlayByTimestamp: Boolean) {
        this.autoPlayByTimestamp = autoPlayByTimestamp
    }

    fun setClosedFromPip(closed: Boolean) {
        closedFromPip = closed
    }

    /** The device's cloud id, as messages and deposits name it. */
    fun getCloudDeviceId(): String = getDeviceDetail().getCloudDeviceID() ?: ""

    fun isMultiSensorDevice(): Boolean = getDeviceDetail().isSupportMultiSensor()

    /** Playback as the device (or its owner's deposit) allows it. */
    fun isSupportPlayback(): Boolean = getDeviceDetail().isSupportPlayback()

    /** Voice as the device (or its owner's deposit) allows it. */
    fun isSupportVoice(): Boolean = getDeviceDetail().isDeviceHasAudioPermission()

    /** The device the add flow opened this page for is online. */
    fun isAddSuccess(): Boolean = getDeviceDetail().isOnline()

    /** Multi-preview shows the preview alone; playback needs cloud or SD storage and the right to play back. */
    fun isShowPlaybackTab(): Boolean =
        !isLocalStorageOnly() && isPlaybackSupported() && isSupportPlayback()

    fun isShowMessageTab(): Boolean = !isLocalStorageOnly() && getDeviceDetail().isSupportMessagePush()

    /** The services (cloud storage) tab: a cloud-storage device of the user's own, not shared or deposited to them. */
    fun isShowServiceTab(): Boolean = getDeviceDetail().let {
        !isLocalStorageOnly() && it.isSupportCloudStorage() && !it.isShareFromOthers() && !it.isDepositFromOthers()
    }

    /** True each time a load finds another set of tabs than the one shown. */
    fun getTabRefreshEvent(): LiveData<Boolean> = tabRefreshEvent

    /**
     * Reads the device from the device store again; the page hears when its tabs change.
     */
    fun loadDeviceInfo() {
        MethodTrace.enter(28804)
        PlaybackManager2.loadDeviceDetail()
        isSharedDevice = getDeviceDetail().isSharedDevice()
        updateUiState()
        val tabs = listOf(isShowPlaybackTab(), isShowMessageTab(), isShowServiceTab())
        val changed = shownTabs != null && shownTabs != tabs
        shownTabs = tabs
        tabRefreshEvent.value = changed
        MethodTrace.exit(28804)
    }

    /** The screen turned: the player's states are taken again. */
    fun onOrientationChanged() {
        updateUiState()
    }

    fun getSubTextInfo(): LiveData<SubTextInfo> = subTextInfo

    /**
     * The cloud service line: none for a device without cloud storage; the service kept by the
     * service module, asked for again when [force] (the page opens or settings changed it).
     */
    fun refreshCloudServiceInfo(force: Boolean) {
        MethodTrace.enter(28805)
        if (!getDeviceDetail().isSupportCloudStorage() || getDeviceDetail().isShareFromOthers()) {
            subTextInfo.value = SubTextInfo()
            MethodTrace.exit(28805)
            return
        }
        val deviceId = getCloudDeviceId()
        val channelId = getChannelId()
        subTextInfo.value = cloudServiceText(RouterServices.getServiceService().getCloudStorageServiceInfo(deviceId, channelId))
        if (force) {
            RouterServices.getServiceService().requestCloudStorageStatus(viewModelScope, deviceId, channelId,
                object : ResponseCallback<CloudStorageServiceInfo> {
                    override fun callback(errorCode: Int, data: CloudStorageServiceInfo, error: String) {
                        if (errorCode == 0) {
                            subTextInfo.postValue(cloudServiceText(data))
                        }
                    }
                })
        }
        MethodTrace.exit(28805)
    }

    private fun cloudServiceText(info: CloudStorageServiceInfo?): SubTextInfo {
        val context = BaseApplication.getInstance()
        return when {
            info == null -> SubTextInfo()
            info.isExpired() -> SubTextInfo(context.getString(R.string.device_detail_cloud_service_expired))
            info.state == 1 -> SubTextInfo(context.getString(R.string.device_detail_cloud_service_in_use))
            else -> SubTextInfo(context.getString(R.string.device_detail_cloud_service_not_opened))
        }
    }

    fun getStorageText(): LiveData<String> = storageText

    /**
     * The storage line: a device with local storage whose disk (SD card or hard disk) is not
     * usable shows a warning; none otherwise. [force] clears the line until the answer comes.
     */
    fun refreshStorageInfo(force: Boolean) {
        MethodTrace.enter(28806)
        if (force || !getDeviceDetail().isSupportLocalStorage() || getDeviceDetail().isShareFromOthers()) {
            storageText.value = ""
        }
        if (!getDeviceDetail().isSupportLocalStorage() || getDeviceDetail().isShareFromOthers()) {
            MethodTrace.exit(28806)
            return
        }
        val deviceId = getDeviceId()
        val channelId = getChannelId()
        val listType = getStreamType()
        viewModelScope.launch(Dispatchers.IO) {
            val settings = RouterServices.getDeviceSettingService()
            val disks = settings.devGetDeviceStorageInfos(deviceId, channelId, listType).orEmpty()
            val text = if (disks.isNotEmpty() && disks.none { settings.isDeviceStorageAvailable(it) }) {
                BaseApplication.getInstance().getString(R.string.device_detail_storage_abnormal)
            } else ""
            withContext(Dispatchers.Main) {
                storageText.value = text
            }
        }
        MethodTrace.exit(28806)
    }

    // --- Lifecycle ---

    /**
     * 重置状态 / Reset state.
     */
    override fun onCleared() {
        MethodTrace.enter(28519)
        super.onCleared()
        // With keepAliveOnExit set, the channel cache and playback are kept past this view model.
        // The bus listener is unregistered in either case.
        if (!keepAliveOnExit) {
            PlaybackManager2.removeChannelCache(getInstanceHashCode())
            stopPlayback()
        }
        BaseApplication.getInstance().busManager.unregister(MessageUpdate::class.java, deviceEventListener)
        MethodTrace.exit(28519)
    }

    companion object
}
