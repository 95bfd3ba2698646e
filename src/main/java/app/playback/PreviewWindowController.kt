/*
 * Drives a video preview screen that maps UI cells onto player windows, in either a single-device
 * view or a multi-preview grid of up to 64 device channels. In multi-preview mode a lazily built
 * device list feeds initPlayer and updateWindowConfig, which push parallel device, channel, group,
 * quality and optimization arrays into windowController. Touch, drop, long-press and drag-delete
 * handlers decide which cell gets focus and whether playback starts, using canPlayInPreview to
 * block switching while a talk session, recording or landscape lock is active. doMicrophone,
 * stopMicrophone and onWindowStatusChange together run the two-way audio flow, sharing the
 * voice-call mode, voice-change mode and pending-restart flag. pendingPlay carries a deferred play
 * from checkUpdatePlayDevice to onVideoOptimizeChanged.
 */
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
import app.device.DeviceInfo2 as DeviceInfo
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.DuplexMode
import app.video.event.MicrophoneEvent
import app.video.event.PlayState
import app.video.event.UiEvent
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.VoiceChangeMode

open class PreviewWindowController(key: String) : BaseWindowControllerTorbeTixViewModel(key) {

    /**
     * Sets the audio gain for the window behind a cell; within this class it is called with 0.5
     * when a full-duplex talk starts and with 1 when it stops, so the two calls pair up.
     */
    fun setWindowVolume(cellIndex: Int?, volume: Float) {
        MethodTrace.begin(4427)
        windowController.setVolumeCoefficient(resolveWindowIndex(cellIndex), volume)
        MethodTrace.end(4427)
    }

    /**
     * Set to true only for the duration of the play call inside onCellDrop, and reset to false
     * right after it returns.
     */
    var switchingToPlay = false

    /**
     * Set by checkUpdatePlayDevice when playback cannot start yet; onVideoOptimizeChanged consumes
     * it and clears it once a change is supported.
     */
    var pendingPlay = false

    fun isMultiPreviewMode(): Boolean {
        MethodTrace.begin(4315)
        val result = isMultiPreview
        MethodTrace.end(4315)
        return result
    }

    /**
     * Computed once on first access and cached by lazy, so later changes to the play params do not
     * switch modes for this instance.
     */
    private val isMultiPreview by lazy {
        MethodTrace.begin(4284)
        MethodTrace.begin(4282)
        val result = getPlayParams().entranceType == PlayEntranceType.MultiPreview || getPlayParams().getPlayConfig().isMultiPreviewMode
        MethodTrace.end(4282)
        MethodTrace.end(4284)
        result
    }

    /**
     * Builds the multi-preview device list once: devices without normal preview support, and
     * doorbells, are dropped. NVRs that are online and multi-sensor devices with channels
     * contribute one entry per eligible channel, and plain IPC devices contribute one entry. Other
     * devices are skipped.
     */
    private val previewDevices by lazy {
        MethodTrace.begin(4270)
        MethodTrace.begin(4269)
        val devices = if (isMultiPreviewMode()) {
            val deviceList = mutableListOf<DeviceInfo>()
            ServiceLocator.getDeviceListService().getDevicesByIds(
                PlayEntranceType.MultiPreview,
                0,
                1
            ).filter {
                it.isSupportNormalPreview && !it.isDoorbellDevice
            }.forEach { device ->
                if (deviceList.size >= 64) {
                    return@forEach
                }
                // && binds tighter than ||, so this reads (NVR and online) or (multi-sensor and at
                // least one channel).
                if (device.isNVR && device.isOnline || device.isSupportMultiSensor && device.channelNum > 0) {
                    // A multi-sensor device adds every channel, while other devices add only
                    // active channels; channels bound to a doorbell are skipped in both cases.
                    device.channelList.toList().forEach { channel ->
                        if (device.isSupportMultiSensor || channel.isActive()) {
                            if (!channel.isChannelBindedDoorbellDevice) {
                                deviceList.add(
                                    getDevice(
                                        channel.getDevID() ?: "",
                                        channel.getChannelID(),
                                        device.listType
                                    )
                                )
                            }
                        }
                    }
                } else if (device.isIPC) {
                    deviceList.add(
                        getDevice(
                            device.devID,
                            device.channelID,
                            device.listType
                        )
                    )
                }
            }
            // Example: if a 60-entry list gets an 8-channel NVR, the list reaches 68 and take(64)
            // keeps the first 64.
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

    /**
     * Returns the cached list, which is empty when not in multi-preview mode.
     */
    fun getDeviceList(): List<DeviceInfo> {
        MethodTrace.begin(4316)
        val list = previewDevices
        MethodTrace.end(4316)
        return list
    }

    companion object {
        private val TAG = PreviewWindowController::class.java.simpleName
    }

    /**
     * Adds the switch-window capability to the base status; when the base conversion yields null,
     * null is returned unchanged.
     */
    override fun convertPlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        MethodTrace.begin(4430)
        val status = super.convertPlayerStatus(playerStatus)
        status?.canSwitchWindow = isMultiCellSwitchable()
        MethodTrace.end(4430)
        return status
    }

    /**
     * In multi-preview each cell takes its list type from its own device through
     * getDefaultStreamIndex; otherwise every cell shares the default list type.
     */
    override fun getListType(cellIndex: Int): Int {
        MethodTrace.begin(4383)
        val result = if (isMultiPreviewMode()) {
            getDefaultStreamIndex(cellIndex.toWindowIndex())
        } else {
            getDefaultListType()
        }
        MethodTrace.end(4383)
        return result
    }

    /**
     * When the window's device supports wakeup, this asks the view model to wake it and returns
     * true; otherwise it returns false and sends nothing.
     */
    override fun onPlayBefore2(windowIndex: Int): Boolean {
        MethodTrace.begin(4459)
        val supportWakeup = getWindowInfo(windowIndex).isSupportWakeup
        if (supportWakeup) {
            TPLog.d(TAG, "before Play need wakeUp")
            sendVMEvent(VideoPlayAction.DoWakeupBeforePlay(windowIndex.toCellIndex()))
        }
        MethodTrace.end(4459)
        return supportWakeup
    }

    /**
     * Speaker-type events are ignored. For other events, this first applies the voice-change
     * setting, then acts on the operation code. A null code means only the voice-change part is
     * applied.
     */
    override fun doMicrophone(cellIndex: Int, microphoneEvent: MicrophoneEvent) {
        MethodTrace.begin(4419)
        if (microphoneEvent.getAudioType() == AudioChannel.speaker) {
            MethodTrace.end(4419)
            return
        }
        // Cleared on every new event so a stale restart flag cannot mask a later stop in
        // onWindowStatusChange.
        setPendingMicrophoneRestart(false)
        val windowIndex = resolveWindowIndex(cellIndex)
        val enable = microphoneEvent.getVoiceChangeMode() == VoiceChangeMode.normal
        // Switching from one non-normal effect to another only changes the mode. Otherwise the
        // effect is toggled: from normal to effect X it calls setVoiceChangeEnable(true, X), and
        // from an effect back to normal it calls setVoiceChangeEnable(false, normal).
        if (getCurrentVoiceChangeMode() != VoiceChangeMode.normal && !enable) {
            windowController.changeVoiceMode(
                windowIndex,
                microphoneEvent.getVoiceChangeMode().value
            )
        } else {
            windowController.setVoiceChangeEnable(
                windowIndex,
                !enable,
                microphoneEvent.getVoiceChangeMode().value
            )
        }
        val operationCode = microphoneEvent.getOperationCode() ?: run {
            MethodTrace.end(4419)
            return
        }
        when (operationCode) {
            AudioCommand.startMicrophone -> {
                // Restarting an active microphone: the flag is set before stopping so that the
                // status-6 callback for this stop does not reset the new session.
                if (isMicrophoneOn(cellIndex)) {
                    setPendingMicrophoneRestart(true)
                    stopMicrophone(cellIndex)
                }
                // With an invalid duplex mode no new session starts, although an already running
                // microphone was still stopped above.
                if (microphoneEvent.getVoiceCallMode() != DuplexMode.invalid) {
                    setCurrentVoiceCallMode(microphoneEvent.getVoiceCallMode())
                    sendVMEvent(VideoPlayAction.RetryConnect)
                    windowController.startMicrophone(
                        windowIndex,
                        microphoneEvent.getVoiceCallMode().value,
                        microphoneEvent.getAudioType().value,
                        microphoneEvent.getVoiceChangeMode().value
                    )
                }
            }
            AudioCommand.stopMicrophone -> {
                stopMicrophone(cellIndex)
            }
            else -> {
                // Any other command is forwarded by number: the enum ordinal plus one, so ordinal
                // 2 is sent as 3.
                windowController.doMicrophoneOperation(
                    windowIndex,
                    operationCode.ordinal + 1,
                    microphoneEvent.getVoiceCallMode().value,
                    microphoneEvent.getAudioType().value,
                    microphoneEvent.getVoiceChangeMode().value
                )
            }
        }
        MethodTrace.end(4419)
    }

    /**
     * The four arrays are parallel and indexed by deviceIds; channelIds must have at least as many
     * entries, because quality and optimization flags are looked up per index.
     */
    fun updateWindowConfig(
        deviceIds: Array<String>,
        channelIds: IntArray,
        listTypes: IntArray,
        groupIds: Array<String>
    ) {
        MethodTrace.begin(4513)
        val qualityMode = IntArray(deviceIds.size) {
            getDefaultQuality(deviceIds[it], channelIds[it])
        }
        val supportVideoOptimize = BooleanArray(deviceIds.size) {
            isDisableFluency(deviceIds[it], channelIds[it])
        }
        val currentCellIndex = getCurrentCellIndex()
        // The window config is pushed before focus is chosen, since the occupancy checks below
        // read the updated windows.
        windowController.updateMultiWindowConfig(
            deviceIds.size,
            listTypes,
            deviceIds,
            channelIds,
            groupIds,
            qualityMode,
            supportVideoOptimize,
            0,
            selectedCellIndex.toWindowIndex()
        )
        // Focus priority: the last cell picked through selectCell, then the current cell, then the
        // nearest occupied cell.
        if (isWindowOccupied(selectedCellIndex)) {
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(selectedCellIndex))
        } else if (isWindowOccupied(currentCellIndex)) {
            // Example: current cell 9 with a page size of 4 lies on page 2; if another page is
            // shown, the index is stored and the UI is asked to move to page 2 instead of
            // selecting directly.
            val page = currentCellIndex / getPageSize()
            if (page == getCurrentPage()) {
                selectCell(currentCellIndex)
            } else {
                setSelectedIndex(currentCellIndex)
                sendVMEvent(VideoPlayAction.UpdateCurrentPage(page))
            }
        } else {
            selectNearestAvailableCell(currentCellIndex)
        }
        sendCurrentDeviceEvent()
        MethodTrace.end(4513)
    }

    /**
     * Sets up windowController for the session: it builds devIndexList and applies buffer and
     * preview settings, then releases windows that have no device and pushes a single- or
     * multi-window config. In multi-preview it also focuses the launching device.
     */
    override fun initPlayer() {
        MethodTrace.begin(4358)
        if (!isMultiPreviewMode()) {
            devIndexList = ServiceLocator.getDeviceListService().getDevIndexes(
                getDefaultListType(),
                getPlayParams().entranceType
            )
        } else {
            // Multi-preview entries get group id "0" for list type 0 and an empty group id
            // otherwise; the same rule is used for groupIds below.
            devIndexList =
                ArrayList(getDeviceList().map { DevIndex(it.devID, it.channelID, if (it.listType == 0) "0" else "") })
        }
        windowController.setPreviewBufferDuration(IPCPlayerManager.previewBufferDuration)
        windowController.setPreviewType(0, false)
        if (getPlayParams().getPlayConfig().updateDatabase) {
            // Loading the stored config happens before the release loop, so loaded windows whose
            // device is missing from devIndexList are destroyed too.
            windowController.loadPreviewWindowConfigFromDatabase()
        }
        //release invalid window
        (0 until 64).forEach {
            // Every window slot from 0 to 63 is checked, and any window without a position in
            // devIndexList is destroyed one at a time.
            if (getDevIndexPosition(it) < 0) {
                windowController.destroy(intArrayOf(it))
            }
        }
        val deviceIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                it.devID
            }.toTypedArray()
        } else arrayOf(getCurrentDeviceId())
        val channelIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                it.channelID
            }.toIntArray()
        } else {
            intArrayOf(getCurrentChannelId())
        }
        val groupIds = if (isMultiPreviewMode()) {
            getDeviceList().map {
                if (it.listType == 0)
                    "0" else ""
            }.toTypedArray()
        } else {
            arrayOf(getPlayParams().devicesInfo.groupID)
        }
        // Quality and optimization flags are derived per index from the same device and channel
        // arrays, so all arrays stay the same length.
        val qualityMode = deviceIds.indices.map {
            getDefaultQuality(deviceIds[it], channelIds[it])
        }.toIntArray()
        val supportVideoOptimize = deviceIds.indices.map {
            isDisableFluency(deviceIds[it], channelIds[it])
        }.toBooleanArray()
        TPLog.d("initPlayer", "window index ${windowController.selectedWindow}")
        val windowIndex = if (isMultiPreviewMode()) {
            windowController.updateMultiWindowConfig(
                getDeviceList().size,
                getDeviceList().map {
                    it.listType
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
                it.devID == getPlayParams().devicesInfo.deviceID &&
                        it.channelID == getPlayParams().devicesInfo.channelID &&
                        it.listType == getPlayParams().devicesInfo.listType
            }
            setSelectedWindow(index)
            index
        } else {
            // In single mode the config call itself returns the window index that gets logged.
            windowController.updateSingleWindowConfig(
                deviceIds.size,
                getDefaultListType(),
                deviceIds,
                channelIds,
                groupIds,
                qualityMode,
                supportVideoOptimize,
                getPlayTime(),
                64
            )
        }
        TPLog.d("initPlayer", "window index ret $windowIndex${windowController.selectedWindow}")
        MethodTrace.end(4358)
    }

    fun checkAndCreateSubView(cellIndex: Int) {
        MethodTrace.begin(4447)
        windowController.checkAndCreateSubView(cellIndex.toWindowIndex())
        MethodTrace.end(4447)
    }

    /**
     * The windows are swapped first, and both cells are then redrawn. Focus is re-announced only
     * when one of the two cells is the current cell, because its content has moved.
     */
    override fun swapCells(cellIndexA: Int, cellIndexB: Int) {
        MethodTrace.begin(4519)
        val windowIndexA = cellIndexA.toWindowIndex()
        val windowIndexB = cellIndexB.toWindowIndex()
        windowController.switchWindow(windowIndexA, windowIndexB)
        refreshCell(cellIndexA)
        refreshCell(cellIndexB)
        if (cellIndexA == getCurrentCellIndex() || cellIndexB == getCurrentCellIndex()) {
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(getCurrentCellIndex()))
        }
        MethodTrace.end(4519)
    }

    /**
     * The low-level stop runs only when the microphone is on, but the talk state is always reset,
     * so the call is harmless for an idle cell.
     */
    override fun stopMicrophone(cellIndex: Int) {
        MethodTrace.begin(4423)
        if (isMicrophoneOn(cellIndex))
            windowController.stopMicrophone(resolveWindowIndex(cellIndex))
        // Restores the full volume that the full-duplex start in onWindowStatusChange lowered to
        // 0.5.
        if (getCurrentVoiceCallMode() == DuplexMode.fullDuplix) {
            setWindowVolume(cellIndex, 1f)
        }
        setSpeakStartTime(-1)
        setCurrentVoiceCallMode(DuplexMode.invalid)
        setCurrentVoiceChangeMode(VoiceChangeMode.normal)
        sendVMEvent(VideoPlayAction.RetryConnect)
        MethodTrace.end(4423)

    }

    /**
     * The cell is only selected when it is empty in a multi-cell layout, or when the config asks
     * for a selection frame; every other touch goes to the base handler.
     */
    override fun onCellTouch(cellIndex: Int, event: MotionEvent, isPressed: Boolean) {
        MethodTrace.begin(4494)
        if (!(isWindowOccupied(cellIndex) || isSingleCellLayout()) || getPlayParams().getPlayConfig().needShowSelectedRect) {
            selectCell(cellIndex)
        } else {
            super.onCellTouch(cellIndex, event, isPressed)
        }
        MethodTrace.end(4494)
    }


    /**
     * True only with more than one cell, area selection off, and either auto-play off or landscape
     * orientation.
     */
    fun isMultiCellSwitchable(): Boolean {
        MethodTrace.begin(4431)
        val result =
            getCellTotal() > 1 && !isAreaSelectEnabled() && (!isAutoPlayMode() || isLandscape())
        MethodTrace.end(4431)
        return result
    }

    /**
     * Returns 4 for every window index.
     */
    fun getSubViewCount(windowIndex: Int): Int {
        return 4
    }

    override fun onVideoOptimizeChanged(
        supportChange: Boolean,
        switchType: VideoOptimizeSwitchType,
        pageIndicator: VideoOptimizePageIndicator?
    ) {
        MethodTrace.begin(4377)
        super.onVideoOptimizeChanged(supportChange, switchType, pageIndicator)
        // Runs the play deferred by checkUpdatePlayDevice, once a supported optimization change
        // arrives.
        if (supportChange && pendingPlay) {
            play(null, true)
            pendingPlay = false
        }
        MethodTrace.end(4377)
    }

    /**
     * With area selection on, the drop is accepted for a drag or when ObvaZo is enabled for the
     * orientation. Otherwise it is refused when cells cannot be switched. It is also refused for a
     * live single cell that would need a multi-cell layout or is locked to a single page.
     */
    override fun onCellDrop(
        cellIndex: Int,
        dropX: Int,
        dropY: Int,
        flags: Int,
        isDrag: Boolean
    ): Boolean {
        MethodTrace.begin(4468)
        val result = if (isAreaSelectEnabled()) {
            isDrag || ObvaZoManager.isEnabledWith(isLandscape())
        } else {
            if (!isMultiCellSwitchable()) {
                MethodTrace.end(4468)
                return false
            }
            var dropResult: Boolean
            val device = getDeviceAt(cellIndex)
            // Fisheye or dual-stitching devices, or any non-zero flags, are treated as needing a
            // multi-cell view.
            val needTurnToMulti = device.isSupportFishEye || device.isDualStitching || flags != 0
            if (isSingleCellLayout() && isLiveStatus(cellIndex) && (needTurnToMulti || getPlayParams().getPlayConfig().isLockInSinglePage)
            ) {
                MethodTrace.end(4468)
                return false
            }
            // In multi-cell layouts configured to show an add prompt, the drop selects the cell
            // and starts play directly instead of using the base drop handling.
            if (getPlayParams().getPlayConfig().needShowAddWhenNotOccupy && !isSingleCellLayout()) {
                selectCell(cellIndex)
                // switchingToPlay is true only while the play starts for this drop.
                switchingToPlay = true
                play(null, true)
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

    /**
     * Always returns 0. Cell status is updated for every window, but microphone handling runs only
     * for foreground, occupied cells.
     */
    override fun onWindowStatusChange(
        windowIndex: Int,
        isInForeground: Boolean,
        status: IPCAppBaseConstants.PlayerAllStatus
    ): Int {
        MethodTrace.begin(4408)
        val cellIndex = windowIndex.toCellIndex()
        updateCellStatus(
            cellIndex,
            isInForeground,
            status
        )
        TPLog.d(TAG, "onStatusChange windowIndex $windowIndex, cellIndex $cellIndex")
        handlePlayerStatus(cellIndex, isInForeground, status)
        if (!isInForeground) {
            MethodTrace.end(4408)
            return 0
        }
        if (isWindowOccupied(cellIndex)) {
            // Proceeds only when bit 2 of statusChangeModule is set: module 3 gives 3 and 2 = 2
            // and continues, while module 1 gives 0 and returns.
            if (status.statusChangeModule <= 0 || ((status.statusChangeModule and 2) <= 0)) {
                MethodTrace.end(4408)
                return 0
            }
            when (status.channelStatus) {
                1 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.loading))
                }
                // For full duplex, speech starts automatically, the start time is recorded, and
                // the window volume drops to 0.5 until stopMicrophone restores it.
                2 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.playing))
                    //更新全双工状态
                    if (getCurrentVoiceCallMode() == DuplexMode.fullDuplix) {
                        windowController.startSpeech(windowIndex)
                        setSpeakStartTime(System.currentTimeMillis())
                        setWindowVolume(cellIndex, 0.5f)
                        TPLog.d(TAG, "microphone start speech auto in vad mode")
                    }
                }
                // Each finish reason gets its own feedback: 3, 5 and 58 show specific toasts, 4
                // shows the stop dialog, and any other reason shows the generic failure toast.
                5 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    when (status.channelFinishReason) {
                        3 -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(StringRes.talkNotSupportedTip))
                        }
                        4 -> {
                            setShowDialogType(CellActions.StopAction)
                        }
                        5, 58 -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(StringRes.talkPausedTip))
                        }
                        else -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(StringRes.talkFailedTip))
                        }
                    }
                }
                6 -> {
                    sendTorbeTixEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    // A stop that comes from a deliberate restart in doMicrophone only clears
                    // the restart flag, so the new session is not torn down. Any other stop resets
                    // the microphone while a duplex mode is still set.
                    if (isPendingMicrophoneRestart()) {
                        setPendingMicrophoneRestart(false)
                    } else if (getCurrentVoiceCallMode() != DuplexMode.invalid) {
                        stopMicrophone(cellIndex)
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

    /**
     * False while a talk session or recording occupies a multi-cell layout, or while an unlocked
     * multi-cell layout is in landscape.
     */
    fun canPlayInPreview(): Boolean {
        MethodTrace.begin(4535)
        val result = !isMicrophoneBusy() && !isLandscapeLocked()
        MethodTrace.end(4535)
        return result
    }

    /**
     * selectedCellIndex is recorded before delegating, and only when selection is allowed;
     * updateWindowConfig later prefers this cell for focus.
     */
    override fun selectCell(cellIndex: Int) {
        MethodTrace.begin(4502)
        if (!canPlayInPreview()) {
            MethodTrace.end(4502)
            return
        }
        selectedCellIndex = cellIndex
        super.selectCell(cellIndex)
        MethodTrace.end(4502)
    }

    /**
     * An occupied cell in an unlocked multi-cell layout triggers the long-click action; every
     * other case falls back to the base handler.
     */
    override fun onCellSelected(cellIndex: Int) {
        MethodTrace.begin(4496)
        if (canSelectCell(cellIndex)) {
            sendVMEvent(VideoPlayAction.OnLongClickCell(cellIndex))
        } else {
            super.onCellSelected(cellIndex)
        }
        MethodTrace.end(4496)
    }

    /**
     * The window is torn down before the focus is moved, so selectNearestAvailableCell no longer
     * sees the deleted cell as occupied.
     */
    override fun onDragDelete(cellIndex: Int) {
        MethodTrace.begin(4524)
        val windowIndex = resolveWindowIndex(cellIndex)
        // Inside run, the unqualified stopMicrophone and destroy calls resolve to windowController
        // first, and the this@PreviewWindowController qualifier selects this class's methods.
        windowController.run {
            if (isWindowOccupied(windowIndex)) {
                TPLog.d(
                    TAG,
                    "drag to delete device, windowIndex = $windowIndex, cellIndex = $cellIndex"
                )
                // Only the focused cell with an active microphone gets the full stop that also
                // resets talk state; other cells get only the low-level window stop.
                if (this@PreviewWindowController.isMicrophoneOn(cellIndex) && cellIndex == this@PreviewWindowController.getCurrentCellIndex()) {
                    this@PreviewWindowController.stopMicrophone(cellIndex)
                } else {
                    stopMicrophone(windowIndex)
                }
                destroy(intArrayOf(windowIndex))
            }
        }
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
                device.devID,
                device.channelID,
                device.listType
            )
        )
        MethodTrace.end(4515)
    }

    /**
     * Vertex updates are needed for dual-stitching devices, devices with ObvaZo enabled, and
     * gun-ball devices.
     */
    override fun isNeedToSetVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean {
        MethodTrace.begin(4454)
        val cellIndex = windowIndex.toCellIndex()
        val result = needsVertexTransform(windowIndex) || getWindowInfo(windowIndex).isGunBallDevice
        MethodTrace.end(4454)
        return result
    }

    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean {
        MethodTrace.begin(4455)
        val result = isAreaSelectEnabled()
        MethodTrace.end(4455)
        return result
    }

    fun needsVertexTransform(windowIndex: Int): Boolean {
        MethodTrace.begin(4446)
        val info = getWindowInfo(windowIndex)
        val result = info.isDualStitching || isObvaZoEnabled(info)
        MethodTrace.end(4446)
        return result
    }

    /**
     * The current cell stays playable even when canPlayInPreview is false, so only switching to
     * other cells is blocked.
     */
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
            !isSingleCellLayout() && !getPlayParams().getPlayConfig().isLockInSinglePage && canPlayInPreview() && isWindowOccupied(
                cellIndex
            )
        MethodTrace.end(4500)
        return result
    }

    /**
     * Returns the list type of the first device with a matching id, and ignores the channel, so
     * for a multi-channel device the first listed channel decides; with no match, or outside
     * multi-preview, the default list type is used.
     */
    override fun getDefaultChannelId(deviceID: String): Int {
        MethodTrace.begin(4389)
        val result = if (isMultiPreviewMode()) {
            getDeviceList().firstOrNull {
                TextUtils.equals(
                    it.devID,
                    deviceID
                )
            }?.listType ?: getDefaultListType()
        } else {
            getDefaultListType()
        }
        MethodTrace.end(4389)
        return result
    }

    override fun getDefaultStreamIndex(windowIndex: Int): Int {
        MethodTrace.begin(4386)
        val result = if (isMultiPreviewMode()) {
            getDefaultChannelId(getDeviceId(windowIndex))
        } else getDefaultListType()
        MethodTrace.end(4386)
        return result
    }

    /**
     * Returns -1 without attaching views when the window is not in the foreground set; otherwise
     * it attaches the background view, then the foreground view marked with true, and returns 0.
     */
    override fun onProgramAdd2(
        windowIndex: Int,
        backgroundView: TPTextureGLRenderView?,
        foregroundView: TPTextureGLRenderView?
    ): Int {
        MethodTrace.begin(4442)
        if (!getForegroundWindows().contains(windowIndex)) {
            MethodTrace.end(4442)
            return -1
        }
        val cellIndex = windowIndex.toCellIndex()
        TPLog.d(TAG, "onProgramAdd windowIndex $windowIndex, cellIndex $cellIndex")
        TPLog.d(
            TAG,
            "foreground window index ${windowController.getForegroundWindowIndex()}, num ${windowController.foregroundWindowNum}"
        )
        backgroundView?.let {
            setRenderView(cellIndex, backgroundView)
        }
        foregroundView?.let {
            setRenderView(cellIndex, foregroundView, true)
        }
        MethodTrace.end(4442)
        return 0
    }

    /**
     * Compares the play target (current device id, channel and default list type) with the device
     * in the current cell, and re-targets the single window only when any of the three differs.
     */
    open fun checkUpdatePlayDevice() {
        MethodTrace.begin(4373)
        val currentDevice = getCurrentDevice()
        TPLog.d(
            TAG,
            "checkUpdatePlayDevice start: ${getCurrentCellIndex()}, currentDevice: ${currentDevice.devID}, channelID: ${currentDevice.channelID}"
        )
        if (getCurrentDeviceId() != currentDevice.devID
            || getCurrentChannelId() != currentDevice.channelID || getDefaultListType() != currentDevice.listType
        ) {
            TPLog.d(
                TAG,
                "checkUpdatePlayDevice old cellIndex: ${getCurrentCellIndex()}"
            )
            var devIndex = DevIndex(getCurrentDeviceId(), getCurrentChannelId(), getPlayParams().devicesInfo.groupID)
            // Derived group id: "0" for list type 0, empty otherwise.
            val groupIdFromChannel =
                if (getDefaultListType() == 0) "0" else ""
            // Example: with list type 0 and a params group id of "abc" that is not in
            // devIndexList, the entry is rebuilt with group id "0".
            if (!devIndexList.contains(devIndex) && !TextUtils.equals(
                    getPlayParams().devicesInfo.groupID,
                    groupIdFromChannel
                )
            ) {
                devIndex = DevIndex(getCurrentDeviceId(), getCurrentChannelId(), groupIdFromChannel)
            }
            //更新显示播放的设备
            updateSingleWindow(Pair(getDefaultListType(), devIndex))
            refreshCell(getCurrentCellIndex())
            TPLog.d(
                TAG,
                "checkUpdatePlayDevice new cellIndex: ${getCurrentCellIndex()}"
            )
            //播放
            if (!isSingleCellLayout()) {
                if (canStartPlay()) {
                    play(null, true)
                } else {
                    pendingPlay = true
                }
            }
        }

        MethodTrace.end(4373)
    }

    /**
     * Stays -1 until selectCell accepts a selection.
     */
    var selectedCellIndex: Int = -1

    /**
     * First tries the first occupied cell of the current page. Failing that, it searches outward
     * from cellIndex, checking the lower side before the upper side at each distance, then stores
     * the result and moves to its page.
     */
    fun selectNearestAvailableCell(cellIndex: Int) {
        MethodTrace.begin(4529)
        val firstCellOfPage = getCurrentPage() * getPageSize()
        for (i in firstCellOfPage until getPageSize() + firstCellOfPage) {
            if (isWindowOccupied(i)) {
                selectCell(i)
                MethodTrace.end(4529)
                return
            }
        }
        //当前页没有可用分屏时，向左右两侧寻找最近的可用分屏
        var closestCellIndex = cellIndex
        // The range covers the farther edge: with 16 cells and cellIndex 5 it runs offsets 1 to
        // 10, checking 4, 6, 3, 7 and so on. If nothing is found, cellIndex itself stays selected.
        for (offset in 1..(getCellTotal() - cellIndex - 1).coerceAtLeast(cellIndex)) {
            val lowerIndex = cellIndex - offset
            if (lowerIndex in 0 until getCellTotal() && isWindowOccupied(lowerIndex)) {
                closestCellIndex = lowerIndex
                break
            }
            val upperIndex = cellIndex + offset
            if (upperIndex in 0 until getCellTotal() && isWindowOccupied(upperIndex)) {
                closestCellIndex = upperIndex
                break
            }
        }
        setSelectedIndex(closestCellIndex)
        sendVMEvent(VideoPlayAction.UpdateCurrentPage(closestCellIndex / getPageSize()))
        MethodTrace.end(4529)
    }

    /**
     * An empty cell also counts as playable, under the same preview-or-current-cell rule as
     * isCellPlayable.
     */
    fun canPlayCell(cellIndex: Int): Boolean {
        MethodTrace.begin(4534)
        val idleCellPlayable = !isWindowOccupied(cellIndex) && (canPlayInPreview() || cellIndex == getCurrentCellIndex())
        val result = isCellPlayable(cellIndex) || idleCellPlayable
        MethodTrace.end(4534)
        return result
    }

    /**
     * Reads the per-device ObvaZo config stored as JSON in SharedPreferences under a key built
     * from the account, device id and channel. The account part is filled only when the default
     * list type is 0.
     */
    fun isObvaZoEnabled(device: DeviceInfo): Boolean {
        MethodTrace.begin(4488)
        val result = if (device.isSupportObvaZo) {
            (if (getDefaultListType() == 0) ServiceLocator.getAccountService().getCloudUserId() else "").let {
                String.format(
                    "account%s_device%s_channel%d_super_definition_config",
                    it,
                    device.devID,
                    device.channelID
                )
            }.let { key ->
                JsonUtils.fromJson(
                    SPUtils.getString(BaseApplication.getApp(), key, ""),
                    ObvaZoConfig::class.java
                ) ?: ObvaZoConfig()
            }.enabled
        } else false
        MethodTrace.end(4488)
        return result
    }

    /**
     * Applies only to multi-cell layouts that are neither locked to a single page nor in pure
     * video view.
     */
    fun isLandscapeLocked(): Boolean {
        MethodTrace.begin(4537)
        val result = isLandscape() &&
                !isSingleCellLayout() &&
                !getPlayParams().getPlayConfig().isLockInSinglePage && !getPlayParams().getPlayConfig().isPureVideoView
        MethodTrace.end(4537)
        return result
    }

    /**
     * When the current cell is empty, or has a channel (index 0 or above) that is inactive, the
     * single window is reloaded with firstDevIndex and the new device is announced.
     */
    fun updatePlayDeviceIfNeeded() {
        MethodTrace.begin(4477)
        if (!isWindowOccupied(getCurrentCellIndex())
            || getCurrentDevice().channelID >= 0 && !getCurrentDevice().isChannelActive
        ) {
            val index = firstDevIndex
            val qualities: IntArray =
                intArrayOf(getDefaultQuality(index.devID, index.channelID))
            val supportVideoOptimize: BooleanArray =
                booleanArrayOf(isDisableFluency(index.devID, index.channelID))
            windowController.updateSingleWindowConfig(
                1,
                getDefaultChannelId(index.devID),
                arrayOf(index.devID),
                intArrayOf(index.channelID),
                arrayOf(index.groupID),
                qualities,
                supportVideoOptimize,
                getPlayTime(),
                64
            )
            sendCurrentDeviceEvent()
        }
        MethodTrace.end(4477)
    }

    /**
     * Single-cell or page-locked layouts are never reported busy; elsewhere an active duplex mode
     * or a running recording counts as busy.
     */
    fun isMicrophoneBusy(): Boolean {
        MethodTrace.begin(4536)
        val result = !isSingleCellLayout() && !getPlayParams().getPlayConfig().isLockInSinglePage &&
                (getCurrentVoiceCallMode() != DuplexMode.invalid || isRecording())
        MethodTrace.end(4536)
        return result
    }
}
