package app.torbetix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.DragEvent
import android.view.MotionEvent
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.playback.PlaybackMarker
import app.playback.ServiceLocator
import app.playback.TorbeTixPlayerStatus
import app.playback.TorbeTixOfflineStatus
import app.video.event.DuplexMode
import app.video.event.MicrophoneEvent
import app.video.event.PlayMode
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.TorbeTixPlayInfo
import app.video.event.UiEvent
import app.video.event.VideoCallEvent
import app.video.event.VideoQuality
import app.video.event.VoiceChangeMode
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.videoplayexportmodule.bean.ChangePlaybackDateParamBean
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.UpdatePlaybackFilterParamBean
import com.jaltatia.videoplayimplmodule.TorbeTixView
import devicesetting.contract.EventQuery
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import obvazo.ObvaZoManager
import app.callback3.RequestStateListener
import app.playback.CalibrationView
import multisensor.TorbeTixCalibManager
import multisensor.MultiSensorStitchPreviewController
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jaltatia.tpplayexport.bean.CheckSharePeriodReq
import androidx.lifecycle.MutableLiveData
import app.video.event.PlayState
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.tplibcomm.bean.MessageForPlay
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType

/**
 * The view model behind the player cells (TorbeTixView) of one player page. It holds what the
 * page set (the play info), the page and selection state, each cell's last player status, render
 * view and cover, and hands the page its requests: cell actions on getVideoActionFlow, UI events
 * on getVideoEventFlow and dialog actions on getCellActionFlow. The player itself is the
 * subclass's: the window controller (BaseWindowControllerTorbeTixViewModel) or one media player
 * (MediaPlayerTorbeTixViewModel).
 */
abstract class BaseTorbeTixViewModel : BaseUiViewModel(), CalibrationView {

    /** The cell state the page and the window controller read, set from the play info. */
    class PlayerState(private var singleDevice: Boolean = true, private var offlinePlay: Boolean = false) {
        fun isSingleDevice(): Boolean = singleDevice

        /** Whether the controller plays from the offline (cached) config, as createController takes it. */
        fun getPlayerType(): Boolean = offlinePlay

        private var stitchOn = false
        private var multiSensor = false

        /** A multi-sensor device's sensors are shown stitched into one picture (the play config's, switchable). */
        fun isStitchOn(): Boolean = stitchOn

        fun setStitchOn(on: Boolean) {
            stitchOn = on
        }

        fun isMultiSensor(): Boolean = multiSensor

        fun update(playInfo: TorbeTixPlayInfo) {
            singleDevice = !playInfo.supportMultiDevice
            stitchOn = playInfo.torbeTixConfig.isMultiSensorSyncStitch
            multiSensor = playInfo.torbeTixConfig.isMultiSensor()
        }
    }

    /** What the cell is for, as its play config says. */
    class CellMode(private val playInfo: TorbeTixPlayInfo) {
        fun isScreenVideoCall(): Boolean = playInfo.torbeTixConfig.isForVideoCall

        fun isStitchMode(): Boolean = playInfo.torbeTixConfig.isMultiSensorSyncStitch
    }

    /** The playback speed as a fraction, numerator over denominator. */
    class PlaybackScale {
        private var numeratorValue = 1
        private var denominatorValue = 1

        val numerator: Int get() = numeratorValue
        val denominator: Int get() = denominatorValue

        fun setNumerator(numerator: Int) {
            numeratorValue = numerator
        }

        fun setDenominator(denominator: Int) {
            denominatorValue = denominator
        }
    }

    private var playInfo: TorbeTixPlayInfo = TorbeTixPlayInfo()
    private val cellPlayerState = PlayerState()

    private val videoActionFlow = MutableSharedFlow<VideoPlayAction>(extraBufferCapacity = 64)
    private val videoEventFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 64)
    private val cellActionFlow = MutableSharedFlow<CellActions>(extraBufferCapacity = 16)

    private var currentPage = 0
    private var changingPage = false
    private var pageVisible = true
    private var gridSize = 1
    private var pageLoop = false
    private val pendingCellList: MutableList<Int> = ArrayList()

    private val cellStatuses = HashMap<Int, IPCAppBaseConstants.PlayerAllStatus>()
    private val renderViews = HashMap<Int, TPTextureGLRenderView>()
    private val subRenderViews = HashMap<Int, TPTextureGLRenderView>()
    private val zoomingCells = HashSet<Int>()
    private val fishEyeCruiseCells = HashSet<Int>()

    private var playbackPlayParam: PlayBackPlayParamBean? = null
    private var currentVoiceCallMode: DuplexMode = DuplexMode.invalid
    private var currentVoiceChangeMode: VoiceChangeMode = VoiceChangeMode.normal
    private var pendingMicrophoneRestart = false
    private var speakStartTime = -1L
    private var torbeTixListener: PlaybackMarker? = null

    private var selectedIndex = 0
    private var channelIdOverride: Int? = null
    private var playStopped = false
    private var autoPlay = false
    private var seekStartTime = -1L
    private var cloudDataSource: EventQuery? = null
    private val speedScale = PlaybackScale()
    private val earliestPlayTime = MutableStateFlow(0L)
    private val progress = MutableStateFlow(0L)

    /** The cover pictures decoded for the cells, by cell cache key (getCellCacheKey). */
    val cellCoverBitmaps = HashMap<String, Bitmap>()

    /** The devices being connected again, by device id (true while the connect runs). */
    val reconnectStatusMap = HashMap<String, Boolean>()

    // The page's settings

    open fun setPlayInfo(playInfo: TorbeTixPlayInfo) {
        this.playInfo = playInfo
        cellPlayerState.update(playInfo)
        gridSize = if (playInfo.torbeTixConfig.defaultSingleWindow) 1 else 2
    }

    fun getPlayInfo(): TorbeTixPlayInfo = playInfo

    /** The play info under the name the window controller reads it. */
    fun getPlayParams(): TorbeTixPlayInfo = playInfo

    fun getPlayerState(): PlayerState = cellPlayerState

    fun getPlayMode(): PlayMode = playInfo.playMode

    /** The list type of the played device, as the player is created with it. */
    open fun getDefaultListType(): Int = playInfo.devicesInfo.listType

    fun getDevice(deviceID: String, channelID: Int, listType: Int): DeviceInfo2 =
        ServiceLocator.getDeviceInfoForVideoPlayService().getDeviceInfo(deviceID, channelID, listType)

    fun getDeviceAt(cellIndex: Int): DeviceInfo2 =
        getDevice(getDeviceId(cellIndex) ?: "", getChannelId(cellIndex), getListType(cellIndex))

    open fun getPlaybackParam(): PlayBackPlayParamBean? = playbackPlayParam

    fun setPlaybackPlayParam(playParam: PlayBackPlayParamBean?) {
        playbackPlayParam = playParam
    }

    // What the page is told

    fun getVideoActionFlow(): SharedFlow<VideoPlayAction> = videoActionFlow

    fun getVideoEventFlow(): SharedFlow<UiEvent> = videoEventFlow

    fun getCellActionFlow(): SharedFlow<CellActions> = cellActionFlow

    fun sendVMEvent(action: VideoPlayAction) {
        videoActionFlow.tryEmit(action)
    }

    fun sendTorbeTixEvent(event: UiEvent) {
        videoEventFlow.tryEmit(event)
    }

    /** The dialog or action the page shows for the cells. */
    fun setShowDialogType(action: CellActions) {
        cellActionFlow.tryEmit(action)
    }

    // Pages and cells

    fun getCurrentPage(): Int = currentPage

    fun setCurrentPage(page: Int) {
        if (page != currentPage) {
            changingPage = true
        }
        currentPage = page
    }

    fun isChangingPage(): Boolean = changingPage

    fun refreshPageViews() {
        changingPage = false
        sendVMEvent(VideoPlayAction.UpdateCurrentPage(currentPage))
    }

    fun getPendingCellList(): MutableList<Int> = pendingCellList

    fun isPageVisible(): Boolean = pageVisible

    fun isSingleCellLayout(): Boolean = gridSize == 1

    fun getRowCount(): Int = gridSize

    fun getColumnCount(): Int = gridSize

    fun isPageLoop(): Boolean = pageLoop

    /** The devices are paged in the order of the page loop, so both loop together. */
    fun isDevListLoop(): Boolean = pageLoop

    fun getCurrentCellIndex(): Int = getSelectedIndex()

    open fun selectCell(cellIndex: Int) {
        setSelectedIndex(cellIndex)
        sendVMEvent(VideoPlayAction.UpdateSelectedCell(cellIndex))
    }

    /**
     * The cell shown before (isPrevious) or after the page, when the pages are the devices of a
     * multi-device single-cell layout; null at an end of an unlooped list.
     */
    fun getPreloadCellIndex(page: Int, isPrevious: Boolean): Int? {
        if (cellPlayerState.isSingleDevice() || !isSingleCellLayout()) {
            return null
        }
        val total = getCellTotal()
        val index = if (isPrevious) page - 1 else page + 1
        return when {
            index in 0 until total -> index
            isPageLoop() && total > 1 -> (index + total) % total
            else -> null
        }
    }

    fun refreshCell(cellIndex: Int) {
        sendVMEvent(VideoPlayAction.UpdatePlayerStatus(buildCellStatus(cellIndex, getPlayerStatus(cellIndex))))
    }

    fun resetCellState(cellIndex: Int) {
        cellStatuses.remove(cellIndex)
        zoomingCells.remove(cellIndex)
        refreshCell(cellIndex)
    }

    fun resetPreloadCell(cellIndex: Int) {
        resetCellState(cellIndex)
    }

    fun setRenderView(cellIndex: Int, renderView: TPTextureGLRenderView, isSecondView: Boolean = false) {
        // The second view of a cell (its sub stream) is shown in the same cell, over the first.
        if (isSecondView) {
            subRenderViews[cellIndex] = renderView
        } else {
            renderViews[cellIndex] = renderView
        }
        sendVMEvent(VideoPlayAction.UpdateVideoView(cellIndex, renderView))
    }

    fun getVideoView(cellIndex: Int): TPTextureGLRenderView? = renderViews[cellIndex]

    /** The cell's second render view, the whole picture the mini view shows beside a zoomed cell. */
    fun getSubVideoView(cellIndex: Int): TPTextureGLRenderView? = subRenderViews[cellIndex]

    /** The mini view shows while the current cell is zoomed in and has its second view. */
    open fun shouldShowMiniView(): Boolean {
        val cellIndex = getCurrentCellIndex()
        return isCellZooming(cellIndex) && getSubVideoView(cellIndex) != null
    }

    /** The current cell's picture height per width. */
    open fun getDisplayRatio(): Float = getMainRatio(getCurrentCellIndex())

    fun resetVideoViewsForCells() {
        val cells = renderViews.keys.toList()
        renderViews.clear()
        subRenderViews.clear()
        cells.forEach { sendVMEvent(VideoPlayAction.UpdateVideoView(it, null)) }
    }

    // Player status

    fun updateCellPlayerStatus(cellIndex: Int, isComplete: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {
        cellStatuses[cellIndex] = status
    }

    /**
     * The status last reported for the cell; a caller that asks whether the last frame is still
     * there gets none, since only the player can tell.
     */
    fun getCachedPlayerStatus(cellIndex: Int, isCheckHaveLastFrame: Boolean): IPCAppBaseConstants.PlayerAllStatus? =
        if (isCheckHaveLastFrame) null else cellStatuses[cellIndex]

    fun handlePlayerStatus(cellIndex: Int, isComplete: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {
        sendVMEvent(VideoPlayAction.UpdatePlayerStatus(buildCellStatus(cellIndex, status)))
        // a play that failed as the device is offline (finish reason 14) shows the cell's offline state
        if (status.channelStatus == 5 && status.channelFinishReason == 14) {
            sendVMEvent(VideoPlayAction.ShowDeviceOffline(TorbeTixOfflineStatus(cellIndex, getListType(cellIndex) != 0, getDeviceAt(cellIndex).isNVR)))
        }
        handleCellularStatus(cellIndex)
    }

    private fun buildCellStatus(cellIndex: Int, status: IPCAppBaseConstants.PlayerAllStatus): TorbeTixPlayerStatus =
        TorbeTixPlayerStatus(
            cellIndex = cellIndex,
            playerAllStatus = status,
            torbeTixConfig = playInfo.torbeTixConfig,
            isSingleWindowMode = isSingleCellLayout(),
            isForeground = isForegroundWindow(cellIndex)
        ).also {
            it.isSelected = cellIndex == getSelectedIndex()
            it.isOccupied = isWindowOccupied(cellIndex)
            it.isCountingDown = countingDownCells.contains(cellIndex)
            it.hasRelayTimeLimitation = relayLimitedCells.contains(cellIndex)
        }

    open fun getPlayerStatus(
        index: Int,
        isPlaying: Boolean = false,
        isCheckHaveLastFrame: Boolean = false
    ): IPCAppBaseConstants.PlayerAllStatus =
        getCachedPlayerStatus(index, isCheckHaveLastFrame)
            ?: getCellPlayerStatus(index, isPlaying, isCheckHaveLastFrame)
            ?: IPCAppBaseConstants.PlayerAllStatus()

    /** The player's own status of the cell; none from the base. */
    open fun getCellPlayerStatus(
        index: Int,
        isPlaying: Boolean,
        isCheckHaveLastFrame: Boolean
    ): IPCAppBaseConstants.PlayerAllStatus? = null

    /** A status shown instead of the player's; none unless a subclass shows one of its own. */
    open fun getMockPlayerStatus(index: Int, isCheckHaveLastFrame: Boolean): IPCAppBaseConstants.PlayerAllStatus? = null

    fun updateCellStatus(cellIndex: Int, isComplete: Boolean, status: IPCAppBaseConstants.PlayerAllStatus) {
        updateCellPlayerStatus(cellIndex, isComplete, status)
    }

    open fun convertPlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? =
        playerStatus.toTorbeTixPlayerState()

    /** Channel status 2 is playing. */
    fun isCellPlaying(cellIndex: Int): Boolean = getPlayerStatus(cellIndex).channelStatus == 2

    fun isLiveStatus(cellIndex: Int): Boolean = getPlayMode() == PlayMode.PREVIEW

    fun isCellZooming(cellIndex: Int): Boolean = zoomingCells.contains(cellIndex)

    fun isFishEyeCruiseOn(cellIndex: Int): Boolean = fishEyeCruiseCells.contains(cellIndex)

    // Talk

    fun getPageState(): DuplexMode = currentVoiceCallMode

    fun isTalking(): Boolean = speakStartTime != -1L

    fun getCurrentVoiceCallMode(): DuplexMode = currentVoiceCallMode

    fun setCurrentVoiceCallMode(mode: DuplexMode) {
        currentVoiceCallMode = mode
    }

    fun getCurrentVoiceChangeMode(): VoiceChangeMode = currentVoiceChangeMode

    fun setCurrentVoiceChangeMode(mode: VoiceChangeMode) {
        currentVoiceChangeMode = mode
    }

    fun setSpeakStartTime(time: Long) {
        speakStartTime = time
    }

    fun isMicrophoneOn(handle: Int): Boolean = currentVoiceCallMode != DuplexMode.invalid

    /** Set while a running microphone is stopped for a new start, so that stop's status is ignored. */
    fun isPendingMicrophoneRestart(): Boolean = pendingMicrophoneRestart

    fun setPendingMicrophoneRestart(pending: Boolean) {
        pendingMicrophoneRestart = pending
    }

    // The one player of a single-cell view model (MediaPlayerTorbeTixViewModel)

    fun getAppContext(): Context = BaseApplication.getAppContext()

    fun getCurrentDeviceId(): String = playInfo.devicesInfo.deviceID

    fun getCurrentChannelId(): Int = channelIdOverride ?: playInfo.devicesInfo.channelID

    fun getCurrentListType(): Int = playInfo.devicesInfo.listType

    fun updateChannelId(channelId: Int) {
        channelIdOverride = channelId
    }

    fun getDeviceInfo(): DeviceInfo2 = getDevice(getCurrentDeviceId(), getCurrentChannelId(), getCurrentListType())

    fun getCellMode(): CellMode = CellMode(playInfo)

    fun getCellIndex(): Int = getSelectedIndex()

    /** The data id the player's streams are started under: the cell's index. */
    fun getPlayerWindowId(): Long = getCellIndex().toLong()

    fun getChannelIdByIndex(index: Int): Int = index

    fun getPlaybackPlayParam(): PlayBackPlayParamBean? = playbackPlayParam

    fun setPlayStopped(stopped: Boolean) {
        playStopped = stopped
    }

    /** Whether the cell's play was started by the program rather than by the user. */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun isAutoPlayMode(): Boolean = autoPlay

    /** A play started again after the play was stopped replays from the replay time. */
    fun isReplay(): Boolean = playStopped

    /** A play starts only while it is not stopped and the page shows it. */
    fun canStartPlay(): Boolean = !playStopped && isPageVisible()

    /** The earliest time a playback seek may show (-1: any), which frames before it wait for. */
    fun getSeekStartTime(): Long = seekStartTime

    fun setSeekStartTime(time: Long) {
        seekStartTime = time
    }

    fun getEarliestPlayTime(): MutableStateFlow<Long> = earliestPlayTime

    fun getProgress(): MutableStateFlow<Long> = progress

    fun getPlaybackScale(): PlaybackScale = speedScale

    /** The 4x speed layout shows while playback runs at four times or more. */
    fun isQuadrupleSpeedLayoutVisible(): Boolean =
        getPlayMode() == PlayMode.PLAYBACK && speedScale.numerator >= 4 * speedScale.denominator

    fun setCloudDataSource(dataSource: EventQuery?) {
        cloudDataSource = dataSource
    }

    /** The cloud events of the cloud storage play, which the page reports from. */
    fun getEventQuery(): EventQuery? = cloudDataSource

    /**
     * The device is woken before a play with video when it sleeps to save power; true when the
     * page was asked to wake it, and the play waits for that.
     */
    fun checkNeedWakeUp(hasVideo: Boolean): Boolean {
        val needWakeUp = hasVideo && playInfo.torbeTixConfig.isWakeupAllowed && getDeviceInfo().isSupportWakeup
        if (needWakeUp) {
            sendVMEvent(VideoPlayAction.DoWakeupBeforePlay(getCellIndex()))
        }
        return needWakeUp
    }

    fun onPlayParamMissing() {
        TPLog.w(TAG, "no play param for ${getPlayMode()}, the page is asked again")
        sendTorbeTixEvent(UiEvent.Refresh)
    }

    open fun onChannelChanged(cellIndex: Int = getCellIndex()) {
        resetCellState(cellIndex)
    }

    fun onPlayResumed() {
        refreshCell(getCellIndex())
    }

    fun onPlayerRestart() {
        startPlay(getCellIndex(), true)
    }

    /** Plays the playback again from its replay time; a missing param is reported instead. */
    open fun replayPlayback(playParam: PlayBackPlayParamBean? = getPlaybackPlayParam(), forceResetPlayer: Boolean = false) {
        playParam?.let { playPlayback(it, true) } ?: onPlayParamMissing()
    }

    open fun bindVideoView(cellIndex: Int, renderView: TPTextureGLRenderView, refresh: Boolean = false) {
        setRenderView(cellIndex, renderView)
        if (refresh) {
            refreshCell(cellIndex)
        }
    }

    open fun isStitchMode(): Boolean = getCellMode().isStitchMode()

    fun sendUiEvent(event: UiEvent) {
        sendTorbeTixEvent(event)
    }

    fun dispatchPlayAction(action: VideoPlayAction) {
        sendVMEvent(action)
    }

    fun performCellAction(action: CellActions) {
        setShowDialogType(action)
    }

    fun updateBaseUiState(toastMsg: String? = null) {
        updateBaseUIState(toastMessage = toastMsg)
    }

    open fun getCurrentPlayTime(): Long = progress.value

    open fun bindPlayerListener() {
    }

    open fun releasePlayer() {
    }

    open fun startPlay(channelHandle: Int? = null, hasVideo: Boolean = true) {
    }

    open fun onChannelStart(channelHandle: Int) {
    }

    open fun pausePlay() {
    }

    open fun resumePlay() {
    }

    open fun pauseChannel() {
    }

    open fun resumeChannel() {
    }

    open fun toggleRecord() {
    }

    open fun allowCellularPlay(channelID: Int) {
    }

    open fun updatePlaybackFilter(bean: UpdatePlaybackFilterParamBean) {
    }

    open fun seekTo(playTime: Long) {
    }

    open fun setPlaySpeed(numerator: Int, denominator: Int) {
    }

    open fun playPlayback(playParam: PlayBackPlayParamBean?, useReplayTime: Boolean = false) {
    }

    open fun requestPlayback(playParam: PlayBackPlayParamBean) {
        setPlaybackPlayParam(playParam)
    }

    open fun playCloudStorage(cloudPlayParamBean: CloudStoragePlayParamBean) {
    }

    open fun changePlaybackDate(bean: ChangePlaybackDateParamBean) {
    }

    open fun changePlaybackSpeed(handle: Int, speed: PlaybackScaleBean) {
    }

    open fun syncDeviceInfo() {
    }

    open fun doVideoCall(handle: Int, videoCallEvent: VideoCallEvent) {
    }

    open fun doMicrophone(handle: Int, microphoneEvent: MicrophoneEvent) {
    }

    open fun stopMicrophone(handle: Int) {
    }

    open fun clearPlayParam() {
        setPlayStopped(true)
    }

    open fun stopPlay(playModeTag: Int? = null, channelHandle: Int? = null, destroyVideoView: Boolean = false) {
    }

    // The cells' views and gestures (TorbeTixView)

    fun getTorbeTixListener(): PlaybackMarker? = torbeTixListener

    fun getCoverBitmap(cellIndex: Int): Bitmap? = cellCoverBitmaps[getCellCacheKey(cellIndex)]

    /** The key a cell's cover is kept under: its device and channel. */
    open fun getCellCacheKey(index: Int): String = "${getDeviceId(index)}_${getChannelId(index)}"

    open fun findCellIndex(cellId: String): Int? = (0 until getCellTotal()).firstOrNull { getCellCacheKey(it) == cellId }

    /** The device's picture height per width, or 0 when it is not known. */
    open fun getMainRatio(cellIndex: Int): Float = getDeviceAt(cellIndex).playerHeightWidthRatio

    /** The cover's width:height, as ConstraintLayout takes a dimension ratio. */
    open fun getCoverDimensionRatio(cellIndex: Int): String {
        val ratio = getMainRatio(cellIndex)
        return if (ratio > 0f) "1:$ratio" else "16:9"
    }

    fun isCoverBackgroundNeeded(cellIndex: Int): Boolean = getCoverBitmap(cellIndex) != null

    /** The selected cell of a grid shows its frame when the config asks for it. */
    fun isForegroundShown(cellIndex: Int): Boolean =
        playInfo.torbeTixConfig.needShowSelectedRect && !isSingleCellLayout() && cellIndex == getSelectedIndex()

    fun isRenderRefreshNeeded(cellIndex: Int): Boolean = isForegroundWindow(cellIndex)

    open fun isAlwaysSendActionDown(cellIndex: Int): Boolean = false

    fun isZoomEnabled(cellIndex: Int, showForegroundEnabled: Boolean): Boolean =
        !showForegroundEnabled && !playInfo.torbeTixConfig.isPureVideoView

    /** The zoom type the renderer's double-tap zoom (startZoom) takes: 0, its own zoom step. */
    fun getDoubleClickZoomScale(cellIndex: Int): Int = 0

    open fun onCellTouch(cellIndex: Int, event: MotionEvent, isPressed: Boolean = false) {
    }

    open fun onGesture(gesture: Int, showForegroundEnabled: Boolean) {
    }

    /** A double tap zooms the cell in, or back out when it is zoomed; true when the cell may not zoom. */
    fun onDoubleClick(cellIndex: Int, x: Int, y: Int, zoomStatus: Int, showForegroundEnabled: Boolean): Boolean {
        if (!isZoomEnabled(cellIndex, showForegroundEnabled)) {
            return true
        }
        if (zoomStatus == 0) zoomingCells.add(cellIndex) else zoomingCells.remove(cellIndex)
        return false
    }

    open fun onSingleTouch(cellIndex: Int, gesture: Int, x: Int, y: Int): Boolean = false

    /** A two-finger touch is a pinch zoom, taken by the cell only where it may zoom. */
    fun onDoubleTouch(cellIndex: Int, gesture: Int, x1: Int, y1: Int, x2: Int, y2: Int): Boolean =
        !isZoomEnabled(cellIndex, false)

    fun onSingleTapConfirmed(cellIndex: Int, event: MotionEvent, isCellIndexMismatch: Boolean) {
        if (isCellIndexMismatch) {
            selectCell(cellIndex)
        }
    }

    fun onLongPress(cellIndex: Int) {
        sendVMEvent(VideoPlayAction.OnLongClickCell(cellIndex))
    }

    open fun onLongPressEnd(cellIndex: Int) {
    }

    open fun onTouchUp(cellIndex: Int) {
    }

    fun onCellFocusChanged(cellIndex: Int, hasFocus: Boolean) {
        if (hasFocus) {
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(cellIndex))
        }
    }

    fun onDrag(cellIndex: Int, view: TorbeTixView, event: DragEvent): Boolean {
        sendVMEvent(VideoPlayAction.OnDragCell(cellIndex, view, event))
        return true
    }

    // The player, which the subclass drives

    open fun getSelectedIndex(): Int = selectedIndex

    open fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    abstract fun getDeviceId(index: Int): String?

    abstract fun getChannelId(index: Int): Int

    abstract fun getListType(cellIndex: Int): Int

    abstract fun getChannelIdByHandle(handler: Long): Int

    abstract fun setVolume(volume: Float)

    abstract fun setFakeSilent(isSilent: Boolean)

    abstract fun setAllowPlay(index: Int, allow: Boolean)

    abstract fun snapshot(snapshotType: Int)

    abstract fun changeQuality(quality: VideoQuality)

    open fun getForegroundCellIndices(): IntArray = intArrayOf(getCurrentCellIndex())

    open fun isForegroundWindow(index: Int): Boolean = index == getCurrentCellIndex()

    open fun isWindowOccupied(index: Int): Boolean = true

    /** One cell a page, unless the subclass lays out a grid. */
    open fun getCellTotal(): Int = 1

    open fun getOccupiedWindowCount(): Int = (0 until getCellTotal()).count { isWindowOccupied(it) }

    open fun getOccupiedDeviceChannels(): Pair<LongArray, IntArray> = Pair(LongArray(0), IntArray(0))

    open fun onPageSelected(position: Int): Boolean {
        setCurrentPage(position)
        refreshPageViews()
        return false
    }

    open fun isOperationEnabled(): Boolean = !isCellZooming(getCurrentCellIndex()) && !isTalking()

    open fun isNeedStopBeforePlay(index: Int): Boolean = false

    open fun isNeedReconnect(index: Int): Boolean = false

    open fun play(index: Int?, flag: Boolean) {
        startPlay(index, flag)
    }

    open fun forcePlay(index: Int) {
        // A forced play starts the cell again from its loading state.
        cellStatuses.remove(index)
    }

    open fun pause() {
        pausePlay()
    }

    open fun resume() {
        resumePlay()
    }

    open fun stop(index: Int?, mutex: Int?, isShowBackgroundPic: Boolean) {
        stopPlay(null, index, false)
    }

    open fun switchRecord() {
        toggleRecord()
    }

    open fun switchToSingleWindow() {
        gridSize = 1
    }

    open fun moveToBackground() {
    }

    open fun clearForegroundWindows() {
    }

    open fun forceClearForegroundWindows() {
    }

    open fun refreshForegroundWindows() {
    }

    open fun forceRefreshForegroundWindows() {
    }

    open fun releaseWindowController() {
    }

    open fun closeCellularUsageRemind() {
    }

    open fun setNetworkType(mode: Int, networkType: Int) {
    }

    open fun handleCellularStatus(index: Int) {
    }

    // The super definition (ObvaZo) view: the sub video window and the area select rect

    private var landscape = false

    fun setLandscape(isLandscape: Boolean) {
        landscape = isLandscape
    }

    fun isLandscape(): Boolean = landscape

    /** The cell's render view, or its second view (the sub stream's) when isSecondView is true. */
    fun getVideoView(cellIndex: Int, isSecondView: Boolean): TPTextureGLRenderView? =
        if (isSecondView) getSubVideoView(cellIndex) else getVideoView(cellIndex)

    open fun getCurrentDevice(): DeviceInfo2 = getDeviceAt(getCurrentCellIndex())

    fun isVideoPlaying(): Boolean = isCellPlaying(getCurrentCellIndex())

    /** The area select rect shows while super definition is on, which it is in landscape only. */
    fun isAreaSelectEnabled(): Boolean = ObvaZoManager.isEnabledWith(isLandscape())

    /** The sub video window shows the super definition stream of the current cell, once it has one. */
    fun shouldShowSubVideo(): Boolean =
        isAreaSelectEnabled() && getSubVideoView(getCurrentCellIndex()) != null

    /** The other components (the area select rect) follow the sub video window through the cell's status. */
    fun onSubVideoVisibilityChanged() {
        refreshCell(getCurrentCellIndex())
    }

    fun onSubVideoClicked() {
        sendTorbeTixEvent(UiEvent.TorbeTixClicked())
    }

    fun onDisplayRatioChanged() {
        sendTorbeTixEvent(UiEvent.UpdateVideoDisplayRatio(getDisplayRatio(), 0))
    }

    /** A two-finger touch on the area select rect goes to the page as the current cell's touch. */
    fun handleTwoFingerTouch(event: MotionEvent, x: Float, y: Float) {
        sendVMEvent(VideoPlayAction.OnAreaSelectTouchEvent(getCurrentCellIndex(), event, x, y))
    }

    /** The rect was dragged to location (its top left corner, as fractions of the picture). */
    fun updateSelectedArea(location: Pair<Float, Float>) {
        ObvaZoManager.getConfig()?.let {
            updateObvaZoArea(it.selectedAreaRatio, location, true)
        }
    }

    /**
     * The super definition area is ratio (of the picture's side) at location; with applyToView
     * the sub video's render view shows it at once.
     */
    fun updateObvaZoArea(ratio: Float, location: Pair<Float, Float>, applyToView: Boolean) {
        val config = ObvaZoManager.getConfig() ?: return
        config.updateSelectedArea(ratio, location)
        if (applyToView) {
            val (x, y) = config.getGLLocation()
            val (width, height) = config.getGLScaleSize()
            getSubVideoView(getCurrentCellIndex())?.setRect(x, y, width, height)
        }
    }

    // What the cell page (TorbeTixFragment) and its collectors ask

    /** Whether the page shows the capture preview over the cells: the play config's own capture preview. */
    class CaptureConfig(private val supportCapture: Boolean) {
        fun isSupportCapture(): Boolean = supportCapture
    }

    /** The play mode the page switches the cells to, as a playback or cloud storage request comes. */
    inner class PlayModeState {
        fun setMode(mode: PlayMode) {
            playInfo.playMode = mode
        }
    }

    private val playModeState = PlayModeState()
    private var fullScreen = false
    private var messageForPlay: MessageForPlay? = null
    private val cloudEventIndex = MutableLiveData(0)
    private val scrollingCells = HashSet<Int>()

    fun getCaptureConfig(): CaptureConfig = CaptureConfig(playInfo.torbeTixConfig.supportInnerCapturePreview)

    fun getPlayModeState(): PlayModeState = playModeState

    open fun isFullScreen(): Boolean = fullScreen

    fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        refreshCell(getCurrentCellIndex())
    }

    /** The page's dialog is closed: the cells ask for no dialog now. */
    fun showPlaybackDialog() {
        setShowDialogType(CellActions.ShowDialogType.NONE)
    }

    /** Back from the device's settings: the device is read again and its cell shown anew. */
    fun onSettingResult() {
        syncDeviceInfo()
        refreshCell(getCurrentCellIndex())
    }

    /** The page starts observing: the player reports to this view model from now on. */
    fun initObserve() {
        bindPlayerListener()
    }

    fun getDeviceConfig(cellIndex: Int): DeviceInfo2 = getDeviceAt(cellIndex)

    fun getSelectedDeviceConfig(): DeviceInfo2 = getDeviceAt(getCurrentCellIndex())

    fun getCellIndexByCacheKey(cacheKey: String): Int? = findCellIndex(cacheKey)

    /** The current cell plays another channel of its device (index); any cell is shown anew. */
    fun updateCellIndex(cellIndex: Int, index: Int) {
        if (cellIndex == getCurrentCellIndex()) {
            updateChannelId(index)
        }
        refreshCell(cellIndex)
    }

    /** The current cell is seen: its page is shown and not being scrolled away. */
    fun isCellVisible(): Boolean = isPageVisible() && !scrollingCells.contains(getCurrentCellIndex())

    fun updateCellVisibility(cellIndex: Int, isScrolling: Boolean) {
        if (isScrolling) scrollingCells.add(cellIndex) else scrollingCells.remove(cellIndex)
    }

    /** The previews of the captures saved (one file a player handle), with the current device's picture ratio. */
    fun getCapturePreviewInfoList(saveFileUrls: Array<String>, handleArray: LongArray): ArrayList<CapturePreviewInfo>? {
        if (saveFileUrls.isEmpty()) return null
        val device = getCurrentDevice()
        return saveFileUrls.mapTo(ArrayList()) { url ->
            CapturePreviewInfo(
                url, device.playerHeightWidthRatio, device.screenDisplayRatioStr, device.isSupportPrivacyProtection,
                device.isSpecialPlayerDisplayRatio || device.isSupportCorridor, isStitchMode()
            )
        }
    }

    /** The recording is kept in the album (fileUrl: its index file); false when the album refuses it. */
    fun saveVideoCapturePreviewInfoList(list: ArrayList<CapturePreviewInfo>, handles: LongArray, fileUrl: String): Boolean =
        ServiceLocator.getAlbumService().saveCapturePreviews(true, fileUrl, list)

    fun saveImageCapturePreviewInfoList(list: ArrayList<CapturePreviewInfo>): Boolean =
        list.firstOrNull()?.let { ServiceLocator.getAlbumService().saveCapturePreviews(false, it.fileUrl, list) } ?: false

    fun isLoopEnabled(): Boolean = isPageLoop()

    /** The page is switching its window count (1 to 4 cells or back). */
    fun isSwitchingWindowNum(): Boolean = isChangingPage()

    /** The pager shows page position; true when that changed the selected device. */
    fun selectPage(position: Int): Boolean = onPageSelected(position)

    fun onPageChanged() {
        refreshPageViews()
    }

    fun setPlayerFocus(hasFocus: Boolean) {
        onCellFocusChanged(getCurrentCellIndex(), hasFocus)
    }

    fun refreshCellState() {
        refreshCell(getCurrentCellIndex())
    }

    fun getPageSize(): Int = getRowCount() * getColumnCount()

    /** The first (or last) cell of page position, or null when the page has none. */
    fun getCellIndexOfPage(position: Int, isFirst: Boolean): Int? {
        val index = if (isFirst) position * getPageSize() else (position + 1) * getPageSize() - 1
        return index.takeIf { it in 0 until getCellTotal() }
    }

    /** The page the pager opens on: the selected cell's. */
    fun getInitPageIndex(): Int = getSelectedIndex() / getPageSize()

    /** A zoomed picture takes the swipe; else the pager may page. */
    fun isCurrentVideoLeftMost(): Boolean = !isCellZooming(getCurrentCellIndex())

    fun isCurrentVideoRightMost(): Boolean = !isCellZooming(getCurrentCellIndex())

    fun shouldInterceptTouch(): Boolean = !isCellZooming(getCurrentCellIndex())

    fun canSwitchPage(): Boolean = !isChangingPage() && isOperationEnabled()

    /** The cell that keeps playing while the pager moves (-1: none). */
    fun setPendingCell(cellIndex: Int) {
        getPendingCellList().clear()
        if (cellIndex >= 0) getPendingCellList().add(cellIndex)
    }

    /** What the page hands back: a retry plays the cell again, a wake-up goes to the page's wake-up; the rest to the cells. */
    fun handleAction(action: VideoPlayAction) {
        when (action) {
            is VideoPlayAction.Retry -> forcePlay(action.cellIndex)
            is VideoPlayAction.RetryConnect -> forcePlay(getCurrentCellIndex())
            else -> sendVMEvent(action)
        }
    }

    /** The page wakes the cell's sleeping device before it plays. */
    fun wakeUpDevice(cellIndex: Int) {
        sendVMEvent(VideoPlayAction.DoWakeupBeforePlay(cellIndex))
    }

    private var passwordShowType = 0

    /** Which password the password dialog asks a media-encrypting device for: 1 its login password, else its media password. */
    fun getPasswordShowType(): Int = passwordShowType

    /**
     * The device of cellIndex is given its password (on the IO dispatcher): the cell plays when
     * the device takes it, else the page shows the authentication error.
     */
    fun devReqAuthenticate(password: String, cellIndex: Int) {
        val device = getDeviceAt(cellIndex)
        dialogDevicePath = password
        viewModelScope.launch(Dispatchers.IO) {
            val result = reqAuthenticateCoroutine(device.devID, device.channelID, device.listType)
            withContext(Dispatchers.Main) {
                if (result == 0) forcePlay(cellIndex) else setShowDialogType(CellActions.ShowAuthError(cellIndex))
            }
        }
    }

    /** The device password dialog offers the password reset only for a device of the user's own. */
    fun isShowPasswordJump(): Boolean = !getCurrentDevice().isShareFromOthers

    fun allowCellularPlay() {
        allowCellularPlay(getCurrentChannelId())
    }

    fun getMessageForPlay(): MessageForPlay? = messageForPlay

    fun updateMessageForPlay(message: MessageForPlay) {
        messageForPlay = message
    }

    /** The index of the cloud event played (getEventQuery's event id). */
    fun getCloudEventIndexLiveData(): LiveData<Int> = cloudEventIndex

    /** A video component holds these cells now: each gets its status. */
    fun updateCellIds(cellIds: IntArray) {
        cellIds.forEach { refreshCell(it) }
    }

    /** The components are built anew (picture-in-picture): the current cell's status goes to them again. */
    fun prepareRefreshComponents() {
        refreshCell(getCurrentCellIndex())
    }

    fun refreshPlayState() {
        getForegroundCellIndices().forEach { refreshCell(it) }
    }

    /** The page cleared the play's parameters (the controller's clear event): the cell is shown without them. */
    fun refresh() {
        clearPlayParam()
        refreshCell(getCurrentCellIndex())
    }

    fun updateSpeakerSpeechState(isPlaying: Boolean) {
        sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(if (isPlaying) PlayState.playing else PlayState.stopped, true))
    }

    /** Back in the foreground: a cell that failed or stopped meanwhile plays again. */
    fun retryPlayIfNeeded() {
        val cellIndex = getCurrentCellIndex()
        val channelStatus = getPlayerStatus(cellIndex).channelStatus
        if (channelStatus == 5 || channelStatus == 6) {
            forcePlay(cellIndex)
        }
    }

    /** The time the page went to the background; the cell plays on from it. */
    fun recordStartTime() {
        setSeekStartTime(getCurrentPlayTime())
    }

    /** The page is seen or hidden (picture-in-picture). */
    fun switchVideoOptimize(isForeground: Boolean, switchType: VideoOptimizeSwitchType) {
        onVideoOptimizeChanged(isForeground, switchType, null)
    }

    /**
     * The page that holds the cells came to the foreground (the player controller's foreground state: its
     * tab shown and loaded) or left it: the foreground cells play; in the background their streams stop,
     * as the controller counts them stopped there.
     */
    open fun onVideoOptimizeChanged(isForeground: Boolean, switchType: VideoOptimizeSwitchType, pageIndicator: VideoOptimizePageIndicator?) {
        if (isForeground) play(null, true) else stop(null, null, false)
    }

    // The gun-ball calibration: the cell view model is the calibration manager's view

    private val cellCalibManager by lazy { TorbeTixCalibManager(this) }
    private var calibrating = false

    fun getCalibManager(): TorbeTixCalibManager = cellCalibManager

    override fun updateCalibUIState(calibTips: String?, isShowRect: Boolean, calibState: String?, leftBtnEnable: Int?, rightBtnEnable: Boolean?) {
        calibTips?.let { updateBaseUIState(toastMessage = it) }
    }

    /** A calibration round ended: the page shows the failure, or the cells their new state. */
    override fun onCalibrationResult(success: Boolean, hasUpdateChData: Boolean, listener: RequestStateListener?) {
        calibrating = false
        if (success) {
            listener?.onSuccess()
            refreshCell(getCurrentCellIndex())
        } else {
            setShowDialogType(CellActions.ShowCalibFailed)
        }
    }

    /** The calibration moved on to the window (channel) step: its cell is shown anew. */
    override fun setCalibrationStep(step: Int) {
        refreshCell(step)
    }

    override fun getCurrentWindow(): DeviceInfo2 = getCurrentDevice()

    override fun isCalibrating(): Boolean = calibrating

    /** The channel the calibration works on at a step is the step's own window. */
    override fun getCalibrationProgress(step: Int): Int = step

    /** The calibration's loading (a hint or a percent), its message, and its end: a failure asks the page for its dialog. */
    override fun showToast(dismissLoading: Boolean, errMessage: String?, loadingHint: String?, loadingPercent: Int?, isCalibSuccess: Boolean?) {
        updateBaseUIState(loadingHint ?: loadingPercent?.let { "$it%" }, dismissLoading, errMessage)
        if (isCalibSuccess != null) {
            calibrating = false
            if (!isCalibSuccess) setShowDialogType(CellActions.ShowCalibFailed)
        }
    }

    /** The page starts the gun-ball calibration: its progress dialog shows while the device calibrates. */
    fun startCalibration() {
        calibrating = true
        setShowDialogType(CellActions.ShowGunBallCalib)
        cellCalibManager.beginCalib(viewModelScope)
    }

    /** The calibration is left (cancelled in its dialog): the device ends it. */
    fun finishCalib() {
        calibrating = false
        cellCalibManager.finishCalib(viewModelScope)
    }

    /** The cancel was confirmed: the calibration ends and the page's dialogs go. */
    fun stopCalib() {
        finishCalib()
        setShowDialogType(CellActions.DismissDialogs)
    }

    /** The calibration dialog is gone: the calibration status of the device's channels is read again. */
    fun onCalibDialogDismissed() {
        cellCalibManager.calibAllChannels(viewModelScope, isRequestResult = true)
    }

    /** The picture is in its original state: the calibration can start. */
    fun confirmOriginalCalibStatus() {
        startCalibration()
    }

    /** The picture is not in its original state: the page reminds the user to set it first. */
    fun denyOriginalCalibStatus() {
        setShowDialogType(CellActions.ShowRemindCalib(getCurrentCellIndex()))
    }

    // The grid of cells (GridTorbeTixVideoComponent)

    /** The cell shown at each place, where cells were swapped (place to cell). */
    private val cellPlaces = HashMap<Int, Int>()

    /** The cell shown at place cellIndex. */
    fun getDisplayIndex(cellIndex: Int): Int = cellPlaces[cellIndex] ?: cellIndex

    /** A cell was dragged onto another: the two places show each other's cell from now on. */
    open fun swapCells(sourceIndex: Int, targetIndex: Int) {
        val source = getDisplayIndex(sourceIndex)
        cellPlaces[sourceIndex] = getDisplayIndex(targetIndex)
        cellPlaces[targetIndex] = source
        refreshCell(sourceIndex)
        refreshCell(targetIndex)
    }

    /** The stitch controller of a multi-sensor device's cells (the stitching players set it); none for the other cells. */
    private var stitchController: MultiSensorStitchPreviewController? = null

    open fun getStitchController(): MultiSensorStitchPreviewController? = stitchController

    fun setStitchController(controller: MultiSensorStitchPreviewController?) {
        stitchController = controller
    }

    fun sensorStitchController(): MultiSensorStitchPreviewController? = getStitchController()

    /** The cells' layout changed (a grid pair swapped its grids): the page's views are laid out anew. */
    fun notifyLayoutChanged() {
        refreshPageViews()
    }

    /** The foreground cells show their status again (updateView), and play the given parameters, if any. */
    fun updateCellsWithParam(playParam: PlayBackPlayParamBean?, updateView: Boolean) {
        if (updateView) getForegroundCellIndices().forEach { refreshCell(it) }
        playParam?.let { replayPlayback(it) }
    }

    // The locator over a gun-ball or fisheye device's cells (TorbeTixLocatorComponent)

    /** The cell shows a live preview that plays now. */
    fun isPreviewStreaming(cellIndex: Int): Boolean = getPlayMode() == PlayMode.PREVIEW && isCellPlaying(cellIndex)

    /** The current cell, when it has a window of its own. */
    fun getCurrentCell(): Int? = getCurrentCellIndex().takeIf { isWindowOccupied(it) }

    /** The cell's lens turns to point (device coordinates, 0..10000), which the calibration keeps as the cell's. */
    fun moveCellTo(cellIndex: Int, point: Point) {
        val device = getDeviceAt(cellIndex)
        cellCalibManager.putCoordinate(cellIndex, point)
        cellCalibManager.devReqSetPanoramaCloseUpAbsoluteMove(viewModelScope, device.devID, device.channelID, device.listType, point)
    }

    /** The calibration works on this cell's channel from now on. */
    fun prepareCellForCalib(cellIndex: Int) {
        cellCalibManager.currentChannel = cellIndex
    }

    /** The calibration status of all the device's channels is asked again (the flags say which results to report). */
    fun requestCalibChannels(isRequestResult: Boolean, isRequestSourceFinished: Boolean, isRequestCalibFinished: Boolean, isRequestAllFinished: Boolean) {
        cellCalibManager.calibAllChannels(viewModelScope, isRequestResult, isRequestSourceFinished, isRequestCalibFinished, isRequestAllFinished)
    }

    // The cells' retry, share period and relay countdowns (the coroutines of this package)

    /** The password the page's dialog took for the device being authenticated (reqAuthenticateCoroutine sends it). */
    var dialogDevicePath: String = ""

    /** The cells counting down (a relay's time limit or a share's period), and those with a relay time limit. */
    private val countingDownCells = HashSet<Int>()
    private val relayLimitedCells = HashSet<Int>()

    /** A retry starts the cell from its loading state again. */
    fun clearRetryState(cellIndex: Int) {
        resetCellState(cellIndex)
    }

    /** The foreground cells play again. */
    fun refreshPlay() {
        play(null, true)
    }

    /**
     * Asks the cloud whether the share of the cell's device still runs (checkSharePeriodCoroutine,
     * the signed-in account as its header); callback gets 0, -82423 when the share ended, or the
     * request's error code.
     */
    fun requestShareCount(cellIndex: Int, isLive: Boolean, callback: (Int) -> Unit) {
        val device = getDeviceAt(cellIndex)
        val onResult = CheckSharePeriodCallback(callback)
        viewModelScope.launch(Dispatchers.IO) {
            val result = checkSharePeriodCoroutine(
                CheckSharePeriodReq(device.cloudDeviceID, device.channelID), device.cloudDeviceID,
                ServiceLocator.deviceInfoForVideoPlayService.getCloudUsername()
            )
            withContext(Dispatchers.Main) { onResult(result) }
        }
    }

    /** A cell's play error: an ended share (-82423) asks the page for the share expired dialog; the cell shows its status. */
    fun handlePlayError(cellIndex: Int, errorCode: Int) {
        if (errorCode == -82423) {
            setShowDialogType(CellActions.ShowShareExpired)
        }
        refreshCell(cellIndex)
    }

    /** The cell's share period is counting down (or not). */
    fun setCellShareCount(cellIndex: Int, isCounting: Boolean) {
        if (isCounting) countingDownCells.add(cellIndex) else countingDownCells.remove(cellIndex)
        refreshCell(cellIndex)
    }

    /** The cell plays through a relay with a time limit, which counts down from now. */
    fun startCellRelayCountDown(cellIndex: Int) {
        relayLimitedCells.add(cellIndex)
        countingDownCells.add(cellIndex)
        refreshCell(cellIndex)
    }

    // What the window controllers and the multi-sensor players override

    /** The page is shown or hidden (scrolled away, another tab): a hidden page's cells have no foreground. */
    open fun onVisibilityChanged(visible: Boolean) {
        pageVisible = visible
    }

    /** The cell's cover picture, as the device list keeps it. */
    open fun getCoverUri(cellIndex: Int): String = getDeviceAt(cellIndex).coverUri

    open fun isChannelEnabled(cellIndex: Int): Boolean = getDeviceAt(cellIndex).isChannelEnabled(getChannelId(cellIndex))

    /** A cell plays only where it has a window (a device) of its own. */
    open fun isCellPlayable(cellIndex: Int): Boolean = isWindowOccupied(cellIndex)

    /** A cell was tapped to be chosen: it becomes the selected one. */
    open fun onCellSelected(cellIndex: Int) {
        selectCell(cellIndex)
    }

    /** Something was dropped on the cell (at x, y); true when the cell took it. */
    open fun onCellDrop(cellIndex: Int, x: Int, y: Int, flags: Int, isDrag: Boolean): Boolean = false

    /** The cell was dragged onto the page's delete area: its play stops. */
    open fun onDragDelete(cellIndex: Int) {
        stop(cellIndex, null, false)
    }

    /** The sound follows the selected cell. */
    open fun switchAudioChannel(cellIndex: Int) {
        selectCell(cellIndex)
    }

    /** The current cell records (record status 1). */
    fun isRecording(): Boolean = getPlayerStatus(getCurrentCellIndex()).recordStatus == 1

    fun isSoundOn(): Boolean = getPlayerStatus(getCurrentCellIndex()).playVolume != 0

    /** Where the current device's mute state is kept (by device, list type and account). */
    fun getVolumeStorageKey(): String = "deviceId%s_listType%d_account%s_mute_status".format(
        getCurrentDeviceId(), getCurrentListType(), ServiceLocator.getDeviceInfoForVideoPlayService().getCloudUsername()
    )

    companion object {
        private val TAG = BaseTorbeTixViewModel::class.java.simpleName
    }
}
