package app.playback

import app.res.StringRes
import android.text.TextUtils
import android.view.MotionEvent
import com.jaltatia.devicelistmanagerexport.bean.DevIndex
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import app.constants.PlayEntranceType
import com.jaltatia.gson.TPGson as JsonUtils
import obvazo.ObvaZoManager
import tracelog.MethodTrace
import app.torbetix.BaseWindowControllerTorbeTixViewModel
import app.torbetix.CellActions
import app.torbetix.VideoPlayAction
import videodevice.DeviceInfo
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.DuplexMode
import app.video.event.MicrophoneEvent
import app.video.event.PlayState
import app.video.event.UiEvent
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.VoiceChangeMode

open class PreviewWindowController(key: String) : BaseWindowControllerTorbeTixViewModel(key) {

    fun setWindowVolume(cellIndex: Int?, volume: Float) {
        MethodTrace.begin(4427)
        getWindowController().setVolumeCoefficient(resolveWindowIndex(cellIndex), volume)
        MethodTrace.end(4427)
    }

    var switchingToPlay = false

    var pendingPlay = false

    fun isMultiPreviewMode(): Boolean {
        MethodTrace.begin(4315)
        val result = isMultiPreview
        MethodTrace.end(4315)
        return result
    }

    /**
     * Computed once from the entrance type or the preview config, so later changes to either do
     * not switch the mode.
     */
    private val isMultiPreview by lazy {
        MethodTrace.begin(4284)
        MethodTrace.begin(4282)
        val result = getPlayParams().getEntranceType() == PlayEntranceType.MultiPreview || getPreviewConfig().isMultiPreview()
        MethodTrace.end(4282)
        MethodTrace.end(4284)
        result
    }

    /**
     * Built once on first access. Outside multi-preview it is always empty.
     */
    private val previewDevices by lazy {
        MethodTrace.begin(4270)
        MethodTrace.begin(4269)
        val devices = if (isMultiPreviewMode()) {
            val deviceList = mutableListOf<DeviceInfo>()
            ServiceLocator.getDeviceListService().getDevicesForEntrance(
                PlayEntranceType.MultiPreview,
                0,
                1
            ).filter {
                it.isSupportNormalPreview() && !it.isDoorbellDevice()
            }.forEach { device ->
                if (deviceList.size >= 64) {
                    return@forEach
                }
                // NVRs (only when online) and multi-sensor devices with channels are expanded into
                // one entry per channel. Plain IPCs add a single entry, and any other device is
                // skipped.
                if (device.isNVR() && device.isOnline() || device.isSupportMultiSensor() && device.getChannelNum() > 0) {
                    device.getChannelList().toList().forEach { channel ->
                        if (device.isSupportMultiSensor() || channel.isActive()) {
                            if (!channel.isChannelBindedDoorbellDevice()) {
                                deviceList.add(
                                    createDeviceInfo(
                                        channel.getDevID(),
                                        channel.getChannelID(),
                                        device.getListType()
                                    )
                                )
                            }
                        }
                    }
                } else if (device.isIPC()) {
                    deviceList.add(
                        createDeviceInfo(
                            device.getDevID(),
                            device.getChannelID(),
                            device.getListType()
                        )
                    )
                }
            }
            // The forEach check only stops new devices from being added once 64 are reached. An
            // NVR or multi-sensor device can still push the list past 64 in one pass, so the list
            // is trimmed here.
            if (deviceList.size > 64) {
                deviceList.take(64)
            } else {
                deviceList
            }

        } else emptyList<DeviceInfo>()
        MethodTrace.end(4269)
        MethodTrace.end(4270)
        devices

    }

    fun getDeviceList(): List<DeviceInfo> {
        MethodTrace.begin(4316)
        val list = previewDevices
        MethodTrace.end(4316)
        return list
    }

    companion object {
        private val TAG = PreviewWindowController::class.java.simpleName
    }

    override fun getPlayerStatusView(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        MethodTrace.begin(4430)
        val status = super.getPlayerStatusView(playerStatus)
        status?.setCanSwitchWindow(isMultiCellSwitchable())
        MethodTrace.end(4430)
        return status
    }

    override fun getCellListType(cellIndex: Int): Int {
        MethodTrace.begin(4383)
        // In multi-preview each cell uses its device's own list type, and otherwise the play list
        // type is used.
        val result = if (isMultiPreviewMode()) {
            getDefaultStreamIndex(toWindowIndex(cellIndex))
        } else {
            getPlayListType()
        }
        MethodTrace.end(4383)
        return result
    }

    override fun onPlayBefore(windowIndex: Int): Boolean {
        MethodTrace.begin(4459)
        // When the device supports wakeup, a wakeup is sent first and true is returned to signal
        // it.
        val supportWakeup = getWindowInfo(windowIndex).isSupportWakeup()
        if (supportWakeup) {
            TPLog.d(TAG, "before Play need wakeUp")
            sendVMEvent(VideoPlayAction.DoWakeupBeforePlay(toCellIndex(windowIndex)))
        }
        MethodTrace.end(4459)
        return supportWakeup
    }

    override fun onMicrophoneEvent(cellIndex: Int, microphoneEvent: MicrophoneEvent) {
        MethodTrace.begin(4419)
        if (microphoneEvent.getAudioType() == AudioChannel.speaker) {
            MethodTrace.end(4419)
            return
        }
        // The restart flag is cleared on every non-speaker event, and is set again below only when
        // an active microphone has to be restarted.
        setMicrophoneRestarting(false)
        val windowIndex = resolveWindowIndex(cellIndex)
        val enable = microphoneEvent.getVoiceChangeMode() == VoiceChangeMode.normal
        // When the current mode is already non-normal and the incoming mode is also non-normal,
        // only the voice mode is changed. Otherwise voice change is switched on or off, enabled
        // exactly when the incoming mode is not normal.
        if (getVoiceChangeMode() != VoiceChangeMode.normal && !enable) {
            getWindowController().changeVoiceMode(
                windowIndex,
                microphoneEvent.getVoiceChangeMode().getCode()
            )
        } else {
            getWindowController().setVoiceChangeEnable(
                windowIndex,
                !enable,
                microphoneEvent.getVoiceChangeMode().getCode()
            )
        }
        // Events without an operation code only update the voice change state.
        val operationCode = microphoneEvent.getOperationCode() ?: run {
            MethodTrace.end(4419)
            return
        }
        when (operationCode) {
            AudioCommand.startMicrophone -> {
                // A microphone that is already on is reset first and flagged as restarting, so the
                // stop status that follows is not treated as a real stop.
                if (isMicrophoneOn(cellIndex)) {
                    setMicrophoneRestarting(true)
                    resetMicrophone(cellIndex)
                }
                // An invalid duplex mode skips starting the microphone, even though any active
                // session was already reset above.
                if (microphoneEvent.getVoiceCallMode() != DuplexMode.invalid) {
                    setDuplexMode(microphoneEvent.getVoiceCallMode())
                    sendVMEvent(VideoPlayAction.RetryConnect)
                    getWindowController().startMicrophone(
                        windowIndex,
                        microphoneEvent.getVoiceCallMode().getCode(),
                        microphoneEvent.getAudioType().getCode(),
                        microphoneEvent.getVoiceChangeMode().getCode()
                    )
                }
            }
            AudioCommand.stopMicrophone -> {
                resetMicrophone(cellIndex)
            }
            else -> {
                getWindowController().doMicrophoneOperation(
                    windowIndex,
                    operationCode.getCode(),
                    microphoneEvent.getVoiceCallMode().getCode(),
                    microphoneEvent.getAudioType().getCode(),
                    microphoneEvent.getVoiceChangeMode().getCode()
                )
            }
        }
        MethodTrace.end(4419)
    }

    override fun updateWindowConfig(
        deviceIds: Array<String>,
        channelIds: IntArray,
        listTypes: IntArray,
        groupIds: Array<String>
    ) {
        MethodTrace.begin(4513)
        // The arrays are indexed by deviceIds, so channelIds must be at least as long as
        // deviceIds.
        val qualityMode = IntArray(deviceIds.size) {
            getDefaultQuality(deviceIds[it], channelIds[it])
        }
        val supportVideoOptimize = BooleanArray(deviceIds.size) {
            needsChannelUpdate(deviceIds[it], channelIds[it])
        }
        val currentCellIndex = getCurrentCellIndex()
        getWindowController().updateMultiWindowConfig(
            deviceIds.size,
            listTypes,
            deviceIds,
            channelIds,
            groupIds,
            qualityMode,
            supportVideoOptimize,
            0,
            toWindowIndex(selectedCellIndex)
        )
        // Focus priority: the explicitly selected cell, then the current cell (switching page when
        // it lies on another page), then the nearest available cell.
        if (isCellAvailable(selectedCellIndex)) {
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(selectedCellIndex))
        } else if (isCellAvailable(currentCellIndex)) {
            // Integer division gives the page; for example, cell 9 with 4 cells per page is on
            // page 2.
            val page = currentCellIndex / getCellsPerPage()
            if (page == getCurrentPage()) {
                switchToCell(currentCellIndex)
            } else {
                setCurrentCellIndex(currentCellIndex)
                sendVMEvent(VideoPlayAction.UpdateCurrentPage(page))
            }
        } else {
            selectNearestAvailableCell(currentCellIndex)
        }
        sendCurrentDeviceEvent()
        MethodTrace.end(4513)
    }

    override fun initPlayer() {
        MethodTrace.begin(4358)
        if (!isMultiPreviewMode()) {
            devIndexList = ServiceLocator.getDeviceListService().getDevIndexList(
                getPlayListType(),
                getPlayParams().getEntranceType()
            )
        } else {
            // A group id of "0" marks list type 0, and every other list type gets an empty group
            // id. The same rule is used for groupIds below and in checkUpdatePlayDevice.
            devIndexList =
                ArrayList(getDeviceList().map { DevIndex(it.getDevID(), it.getChannelID(), if (it.getListType() == 0) "0" else "") })
        }
        getWindowController().setPreviewBufferDuration(IPCPlayerManager.getPreviewBufferDuration())
        getWindowController().setPreviewType(0, false)
        if (getPreviewConfig().isLoadFromDatabase()) {
            getWindowController().loadPreviewWindowConfigFromDatabase()
        }
        //release invalid window
        (0 until 64).forEach {
            if (getDevIndexPosition(it) < 0) {
                getWindowController().destroy(intArrayOf(it))
            }
        }
        val deviceIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                it.getDevID()
            }.toTypedArray()
        } else arrayOf(getPlayDeviceId())
        val channelIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                it.getChannelID()
            }.toIntArray()
        } else {
            intArrayOf(getPlayChannelId())
        }
        val groupIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                if (it.getListType() == 0)
                    "0" else ""
            }.toTypedArray()
        } else {
            arrayOf(getPlayGroupId())
        }
        // qualityMode and supportVideoOptimize are index-aligned with deviceIds and channelIds,
        // which have the same length in both modes.
        val qualityMode = deviceIds.indices.map {
            getDefaultQuality(deviceIds[it], channelIds[it])
        }.toIntArray()
        val supportVideoOptimize = deviceIds.indices.map {
            needsChannelUpdate(deviceIds[it], channelIds[it])
        }.toBooleanArray()
        TPLog.d("initPlayer", "window index ${getWindowController().selectedWindow}")
        val windowIndex = if (isMultiPreviewMode()) {
            getWindowController().updateMultiWindowConfig(
                getDeviceList().size,
                getDeviceList().map {
                    it.getListType()
                }.toIntArray(),
                deviceIds,
                channelIds,
                groupIds,
                qualityMode,
                supportVideoOptimize,
                0,
                0
            )
            //update focus
            val index = getDeviceList().indexOfFirst {
                it.getDevID() == getPlayParams().getTargetDevice().getDeviceId() &&
                        it.getChannelID() == getPlayParams().getTargetDevice().getChannelId() &&
                        it.getListType() == getPlayParams().getTargetDevice().getListType()
            }
            setSelectedWindow(index)
            index
        } else {
            getWindowController().updateSingleWindowConfig(
                deviceIds.size,
                getPlayListType(),
                deviceIds,
                channelIds,
                groupIds,
                qualityMode,
                supportVideoOptimize,
                getPlayTime(),
                64
            )
        }
        TPLog.d("initPlayer", "window index ret $windowIndex${getWindowController().selectedWindow}")
        MethodTrace.end(4358)
    }

    override fun checkAndCreateSubView(cellIndex: Int) {
        MethodTrace.begin(4447)
        getWindowController().checkAndCreateSubView(toWindowIndex(cellIndex))
        MethodTrace.end(4447)
    }

    override fun switchWindow(cellIndexA: Int, cellIndexB: Int) {
        MethodTrace.begin(4519)
        val windowIndexA = toWindowIndex(cellIndexA)
        val windowIndexB = toWindowIndex(cellIndexB)
        getWindowController().switchWindow(windowIndexA, windowIndexB)
        refreshCells(intArrayOf(cellIndexA, cellIndexB))
        if (cellIndexA == getCurrentCellIndex() || cellIndexB == getCurrentCellIndex()) {
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(getCurrentCellIndex()))
        }
        MethodTrace.end(4519)
    }

    override fun resetMicrophone(cellIndex: Int) {
        MethodTrace.begin(4423)
        if (isMicrophoneOn(cellIndex))
            getWindowController().stopMicrophone(resolveWindowIndex(cellIndex))
        // Full duplex lowered the volume to 0.5 when speech started, so it is restored to 1 here.
        if (getDuplexMode() == DuplexMode.fullDuplix) {
            setWindowVolume(cellIndex, 1f)
        }
        // Speech time -1 and the invalid duplex mode mark no active session. isMicrophoneBusy
        // reads the duplex mode.
        setSpeechStartTime(-1)
        setDuplexMode(DuplexMode.invalid)
        setVoiceChangeMode(VoiceChangeMode.normal)
        sendVMEvent(VideoPlayAction.RetryConnect)
        MethodTrace.end(4423)

    }

    override fun onCellTouch(cellIndex: Int, event: MotionEvent, isPressed: Boolean) {
        MethodTrace.begin(4494)
        // Touching an unavailable cell in a multi-cell layout, or any touch when select-on-touch
        // is configured, selects the cell instead of passing the touch on.
        if (!(isCellAvailable(cellIndex) || isSingleCellLayout()) || getPreviewConfig().isSelectOnTouch()) {
            selectCell(cellIndex)
        } else {
            super.onCellTouch(cellIndex, event, isPressed)
        }
        MethodTrace.end(4494)
    }


    fun isMultiCellSwitchable(): Boolean {
        MethodTrace.begin(4431)
        // Switching needs more than one cell and no sub-view mode. In auto-play mode it is allowed
        // only in landscape.
        val result =
            getCellTotal() > 1 && !isSubViewMode() && (!isAutoPlayMode() || isLandscape())
        MethodTrace.end(4431)
        return result
    }

    override fun getSubViewCount(windowIndex: Int): Int {
        return 4
    }

    override fun onVideoOptimizeChanged(
        supportChange: Boolean,
        switchType: VideoOptimizeSwitchType,
        pageIndicator: VideoOptimizePageIndicator?
    ) {
        MethodTrace.begin(4377)
        super.onVideoOptimizeChanged(supportChange, switchType, pageIndicator)
        // A play deferred by checkUpdatePlayDevice runs once video optimize reports support, and
        // the pending flag is then cleared.
        if (supportChange && pendingPlay) {
            startPlay()
            pendingPlay = false
        }
        MethodTrace.end(4377)
    }

    override fun onCellDrop(
        cellIndex: Int,
        dropX: Int,
        dropY: Int,
        flags: Int,
        isDrag: Boolean
    ): Boolean {
        MethodTrace.begin(4468)
        val result = if (isSubViewMode()) {
            isDrag || ObvaZoManager.isEnabledWith(isLandscape())
        } else {
            if (!isMultiCellSwitchable()) {
                MethodTrace.end(4468)
                return false
            }
            var dropResult: Boolean
            val device = getDeviceAt(cellIndex)
            // Fisheye and dual-stitching devices, or any non-zero flags, need a multi-cell layout.
            // In a single live layout the drop is refused for them and for restricted configs.
            val needTurnToMulti = device.isSupportFishEye() || device.isDualStitching() || flags != 0
            if (isSingleCellLayout() && isLiveStatus(cellIndex) && (needTurnToMulti || getPreviewConfig().isRestricted())
            ) {
                MethodTrace.end(4468)
                return false
            }
            if (getPreviewConfig().isPlayOnDrop() && !isSingleCellLayout()) {
                switchToCell(cellIndex)
                // switchingToPlay is true only while startPlay runs for this drop.
                switchingToPlay = true
                startPlay()
                switchingToPlay = false
                dropResult = true
            } else {
                dropResult = super.onCellDrop(cellIndex, dropX, dropY, flags, isDrag)
            }
            dropResult
        }
        MethodTrace.end(4468)
        return result
    }

    override fun onWindowStatusChange(
        windowIndex: Int,
        isInForeground: Boolean,
        status: IPCAppBaseConstants.PlayerAllStatus
    ): Int {
        MethodTrace.begin(4408)
        val cellIndex = toCellIndex(windowIndex)
        updateCellStatus(
            cellIndex,
            isInForeground,
            status
        )
        TPLog.d(TAG, "onStatusChange windowIndex $windowIndex, cellIndex $cellIndex")
        handleCellStatus(cellIndex, isInForeground, status)
        if (!isInForeground) {
            MethodTrace.end(4408)
            return 0
        }
        if (isCellAvailable(cellIndex)) {
            // Only status changes whose module field has bit 2 set are handled below. A value of
            // zero or less, or a missing bit, ends here with 0.
            if (status.statusChangeModule <= 0 || ((status.statusChangeModule and 2) <= 0)) {
                MethodTrace.end(4408)
                return 0
            }
            // Each channel status code maps to one microphone UI state. Codes not listed here are
            // shown as stopped.
            when (status.channelStatus) {
                1 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.loading))
                }
                2 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.playing))
                    //更新全双工状态
                    if (getDuplexMode() == DuplexMode.fullDuplix) {
                        getWindowController().startSpeech(windowIndex)
                        setSpeechStartTime(System.currentTimeMillis())
                        setWindowVolume(cellIndex, 0.5f)
                        TPLog.d(TAG, "microphone start speech auto in vad mode")
                    }
                }
                5 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    // The finish reason decides which tip or dialog is shown. Reasons not listed
                    // fall back to the generic failure tip.
                    when (status.channelFinishReason) {
                        3 -> {
                            showTips(tips = getAppContext().getString(StringRes.talkNotSupportedTip))
                        }
                        4 -> {
                            setShowDialogType(CellActions.StopAction)
                        }
                        5, 58 -> {
                            showTips(tips = getAppContext().getString(StringRes.talkPausedTip))
                        }
                        else -> {
                            showTips(tips = getAppContext().getString(StringRes.talkFailedTip))
                        }
                    }
                }
                6 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    // A stop that comes from a deliberate restart in onMicrophoneEvent only clears
                    // the restart flag, so the new session is not torn down. Any other stop resets
                    // the microphone while a duplex mode is still set.
                    if (isMicrophoneRestarting()) {
                        setMicrophoneRestarting(false)
                    } else if (getDuplexMode() != DuplexMode.invalid) {
                        resetMicrophone(cellIndex)
                    }
                }
                else -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                }
            }
        }
        MethodTrace.end(4408)
        return 0
    }

    fun canPlayInPreview(): Boolean {
        MethodTrace.begin(4535)
        val result = !isMicrophoneBusy() && !isLandscapeLocked()
        MethodTrace.end(4535)
        return result
    }

    override fun selectCell(cellIndex: Int) {
        MethodTrace.begin(4502)
        // Selection is ignored while the microphone is busy or landscape is locked.
        // selectedCellIndex then keeps its previous value.
        if (!canPlayInPreview()) {
            MethodTrace.end(4502)
            return
        }
        selectedCellIndex = cellIndex
        super.selectCell(cellIndex)
        MethodTrace.end(4502)
    }

    override fun onCellSelected(cellIndex: Int) {
        MethodTrace.begin(4496)
        if (canSelectCell(cellIndex)) {
            sendVMEvent(VideoPlayAction.OnLongClickCell(cellIndex))
        } else {
            super.onCellSelected(cellIndex)
        }
        MethodTrace.end(4496)
    }

    override fun onDragDelete(cellIndex: Int) {
        MethodTrace.begin(4524)
        val windowIndex = resolveWindowIndex(cellIndex)
        getWindowController().run {
            // The microphone is stopped before the window is destroyed, and only windows that are
            // occupied are touched.
            if (isWindowOccupied(windowIndex)) {
                TPLog.d(
                    TAG,
                    "drag to delete device, windowIndex = $windowIndex, cellIndex = $cellIndex"
                )
                stopMicrophone(windowIndex)
                destroy(intArrayOf(windowIndex))
            }
        }
        // Deleting the focused cell moves focus to the nearest available cell and reports the new
        // device.
        if (cellIndex == getCurrentCellIndex()) {
            selectNearestAvailableCell(getCurrentCellIndex())
            sendCurrentDeviceEvent()
        }
        MethodTrace.end(4524)
    }

    fun sendCurrentDeviceEvent() {
        MethodTrace.begin(4515)
        val device = getCurrentDevice()
        sendTorbeTixEvent(
            UiEvent.UpdateSelectedDevice(
                device.getDevID(),
                device.getChannelID(),
                device.getListType()
            )
        )
        MethodTrace.end(4515)
    }

    override fun isNeedToSetVertexCoordinatesUpdateListener(windowIndex: Int): Boolean {
        MethodTrace.begin(4454)
        val cellIndex = toCellIndex(windowIndex)
        // A vertex listener is needed when the window transforms vertices, or when the vertex
        // helper asks for one. A missing helper counts as no.
        val result = needsVertexTransform(windowIndex) || getVertexHelper()?.needsVertexListener(cellIndex) == true
        MethodTrace.end(4454)
        return result
    }

    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener(windowIndex: Int): Boolean {
        MethodTrace.begin(4455)
        val result = isSubViewMode()
        MethodTrace.end(4455)
        return result
    }

    override fun needsVertexTransform(windowIndex: Int): Boolean {
        MethodTrace.begin(4446)
        val info = getWindowInfo(windowIndex)
        val result = info.isDualStitching() || isObvaZoEnabled(info)
        MethodTrace.end(4446)
        return result
    }

    override fun isCellPlayable(cellIndex: Int): Boolean {
        MethodTrace.begin(4532)
        val cellPlayable = super.isCellPlayable(cellIndex) &&
                (canPlayInPreview() || cellIndex == getCurrentCellIndex())
        MethodTrace.end(4532)
        return cellPlayable
    }

    fun canSelectCell(cellIndex: Int): Boolean {
        MethodTrace.begin(4500)
        val result =
            !isSingleCellLayout() && !getPreviewConfig().isRestricted() && canPlayInPreview() && isCellAvailable(
                cellIndex
            )
        MethodTrace.end(4500)
        return result
    }

    override fun getDefaultChannelId(deviceID: String): Int {
        MethodTrace.begin(4389)
        // In multi-preview, the list type of the first device with this id is returned, falling
        // back to the play list type. Matching ignores the channel.
        val result = if (isMultiPreviewMode()) {
            getDeviceList().firstOrNull {
                TextUtils.equals(
                    it.getDevID(),
                    deviceID
                )
            }?.getListType() ?: getPlayListType()
        } else {
            getPlayListType()
        }
        MethodTrace.end(4389)
        return result
    }

    override fun getDefaultStreamIndex(windowIndex: Int): Int {
        MethodTrace.begin(4386)
        val result = if (isMultiPreviewMode()) {
            getDefaultChannelId(getDeviceId(windowIndex))
        } else getPlayListType()
        MethodTrace.end(4386)
        return result
    }

    override fun onProgramAdd(
        windowIndex: Int,
        backgroundView: TPTextureGLRenderView?,
        foregroundView: TPTextureGLRenderView?
    ): Int {
        MethodTrace.begin(4442)
        // Windows not in the foreground set are rejected with -1, and no views are attached.
        if (!getForegroundWindows().contains(windowIndex)) {
            MethodTrace.end(4442)
            return -1
        }
        val cellIndex = toCellIndex(windowIndex)
        TPLog.d(TAG, "onProgramAdd windowIndex $windowIndex, cellIndex $cellIndex")
        TPLog.d(
            TAG,
            "foreground window index ${getWindowController().foregroundWindowIndex}, num ${getWindowController().foregroundWindowNum}"
        )
        backgroundView?.let {
            attachRenderView(cellIndex, backgroundView)
        }
        foregroundView?.let {
            attachRenderView(cellIndex, foregroundView, true)
        }
        MethodTrace.end(4442)
        return 0
    }

    override fun checkUpdatePlayDevice() {
        MethodTrace.begin(4373)
        val currentDevice = getCurrentDevice()
        TPLog.d(
            TAG,
            "checkUpdatePlayDevice start: ${getCurrentCellIndex()}, currentDevice: ${currentDevice.getDevID()}, channelID: ${currentDevice.getChannelID()}"
        )
        if (getPlayDeviceId() != currentDevice.getDevID()
            || getPlayChannelId() != currentDevice.getChannelID() || getPlayListType() != currentDevice.getListType()
        ) {
            TPLog.d(
                TAG,
                "checkUpdatePlayDevice old cellIndex: ${getCurrentCellIndex()}"
            )
            var devIndex = DevIndex(getPlayDeviceId(), getPlayChannelId(), getPlayGroupId())
            val groupIdFromChannel =
                if (getPlayListType() == 0) "0" else ""
            // The stored group id is replaced with the one derived from the list type only when
            // the original index is not in devIndexList and the two ids differ.
            if (!devIndexList.contains(devIndex) && !TextUtils.equals(
                    getPlayGroupId(),
                    groupIdFromChannel
                )
            ) {
                devIndex = DevIndex(getPlayDeviceId(), getPlayChannelId(), groupIdFromChannel)
            }
            //更新显示播放的设备
            updateSingleWindow(Pair(getPlayListType(), devIndex))
            refreshCell(getCurrentCellIndex())
            TPLog.d(
                TAG,
                "checkUpdatePlayDevice new cellIndex: ${getCurrentCellIndex()}"
            )
            //播放
            if (!isSingleCellLayout()) {
                // When the player is not ready the play is deferred. onVideoOptimizeChanged starts
                // it later.
                if (isPlayReady()) {
                    startPlay()
                } else {
                    pendingPlay = true
                }
            }
        }

        MethodTrace.end(4373)
    }

    var selectedCellIndex: Int = -1

    fun selectNearestAvailableCell(cellIndex: Int) {
        MethodTrace.begin(4529)
        // The current page is scanned first; with 4 cells per page and page 2, cells 8 to 11 are
        // checked and the first available one is switched to.
        val firstCellOfPage = getCurrentPage() * getCellsPerPage()
        for (i in firstCellOfPage until getCellsPerPage() + firstCellOfPage) {
            if (isCellAvailable(i)) {
                switchToCell(i)
                MethodTrace.end(4529)
                return
            }
        }
        //当前页没有可用分屏时，向左右两侧寻找最近的可用分屏
        var closestCellIndex = cellIndex
        // The loop bound is the larger of the distances to either end of the cell range, so the
        // outward search can reach both the first and last cells. Lower indices are tried before
        // higher ones at each offset, so for cellIndex 5 the order is 4, 6, 3, 7 and so on. If
        // nothing is found, the current cell index stays as passed in.
        for (offset in 1..(getCellTotal() - cellIndex - 1).coerceAtLeast(cellIndex)) {
            val index = cellIndex - offset
            if (index in 0 until getCellTotal() && isCellAvailable(index)) {
                closestCellIndex = index
                break
            }
            val index1 = cellIndex + offset
            if (index1 in 0 until getCellTotal() && isCellAvailable(index1)) {
                closestCellIndex = index1
                break
            }
        }
        setCurrentCellIndex(closestCellIndex)
        sendVMEvent(VideoPlayAction.UpdateCurrentPage(closestCellIndex / getCellsPerPage()))
        MethodTrace.end(4529)
    }

    override fun canPlayCell(cellIndex: Int): Boolean {
        MethodTrace.begin(4534)
        // Cells that are not available can still be played under the same rule as isCellPlayable.
        val idleCellPlayable = !isCellAvailable(cellIndex) && (canPlayInPreview() || cellIndex == getCurrentCellIndex())
        val result = isCellPlayable(cellIndex) || idleCellPlayable
        MethodTrace.end(4534)
        return result
    }

    fun isObvaZoEnabled(device: DeviceInfo): Boolean {
        MethodTrace.begin(4488)
        val result = if (device.isSupportObvaZo()) {
            (if (getPlayListType() == 0) ServiceLocator.getAccountService().getCloudUserId() else "").let {
                String.format(
                    "account%s_device%s_channel%d_super_definition_config",
                    it,
                    device.getDevID(),
                    device.getChannelID()
                )
            }.let { key ->
                JsonUtils.fromJson(
                    SPUtils.getString(BaseApplication.getApp(), key, ""),
                    ObvaZoConfig::class.java
                ) ?: ObvaZoConfig()
            }.getEnabled()
        } else false
        MethodTrace.end(4488)
        return result
    }

    fun isLandscapeLocked(): Boolean {
        MethodTrace.begin(4537)
        val result = isLandscape() &&
                !isSingleCellLayout() &&
                !getPreviewConfig().isRestricted() && isControlPanelShown()
        MethodTrace.end(4537)
        return result
    }

    override fun updatePlayDeviceIfNeeded() {
        MethodTrace.begin(4477)
        // Updates run when the current cell is unavailable or its channel is inactive. A negative
        // channel id skips the inactive check.
        if (!isCellAvailable(getCurrentCellIndex())
            || getCurrentDevice().getChannelID() >= 0 && !getCurrentDevice().isChannelActive()
        ) {
            val index = getFirstDevIndex()
            val qualities: IntArray =
                intArrayOf(getDefaultQuality(index.getDevID(), index.getChannelID()))
            val supportVideoOptimize: BooleanArray =
                booleanArrayOf(needsChannelUpdate(index.getDevID(), index.getChannelID()))
            getWindowController().updateSingleWindowConfig(
                1,
                getDefaultChannelId(index.getDevID()),
                arrayOf(index.getDevID()),
                intArrayOf(index.getChannelID()),
                arrayOf(index.getGroupID()),
                qualities,
                supportVideoOptimize,
                getPlayTime(),
                64
            )
            sendCurrentDeviceEvent()
        }
        MethodTrace.end(4477)
    }

    fun isMicrophoneBusy(): Boolean {
        MethodTrace.begin(4536)
        // Busy only in multi-cell, unrestricted layouts, while a duplex session is active or
        // recording is running.
        val result = !isSingleCellLayout() && !getPreviewConfig().isRestricted() &&
                (getDuplexMode() != DuplexMode.invalid || isRecording())
        MethodTrace.end(4536)
        return result
    }
}
