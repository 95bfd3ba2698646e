/*
 * Manages the preview of a multi-sensor device whose channels play side by side in one player. A
 * stitch controller answers window selection, index ranges and device questions, and the base
 * class answers when no controller is set. initPlayer must run first: it builds the controller,
 * pushes per-channel settings to windowController, selects the main channel and only then stores
 * the controller. The mute state of non-NVR devices is saved with SPUtils and restored when a
 * window goes inactive. While the microphone is on, pendingVolume and previousCallMode hold the
 * talking window and the voice call mode to restore.
 */
package multisensor

import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import tracelog.MethodTrace
import app.playback.PreviewWindowController
import app.playback.ServiceLocator
import app.playback.StatusProvider
import app.playback.TorbeTixPlayerStatus
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.MicrophoneEvent
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.VideoQuality
import app.torbetix.CellActions
import app.torbetix.VideoPlayAction
import app.device.DeviceInfo2

class MultiWindowPlayer(key: String) :
    PreviewWindowController(key), StatusProvider {

    var enabled: Boolean = true
    /**
     * Voice call mode of the volume window, saved when the microphone starts and restored then
     * cleared when it stops; null means there is nothing to restore.
     */
    var previousCallMode: Int? = null
    /**
     * Holds the window that was selected when the microphone started, and null when no talk is
     * active; mapChannelIndex sends microphone and audio-channel calls to it.
     */
    var pendingVolume: Int? = null

    fun isSplitScreenEnabled(): Boolean {
        return false
    }

    /**
     * Audio follows selection: the window that receives volume changes is the selected window.
     */
    override fun getCurrentVolumeWindow(): Int {
        MethodTrace.enter(27876)
        val result = getSelectedWindow()
        MethodTrace.exit(27876)
        return result
    }

    /**
     * Before initPlayer stores a controller, the base class's selection is used.
     */
    override fun getSelectedWindow(): Int {
        MethodTrace.enter(27855)
        val controller = getStitchController()
        val result = controller?.selectedIndex ?: super.getSelectedWindow()
        MethodTrace.exit(27855)
        return result
    }

    /**
     * A hidden page yields an empty array, so no window counts as foreground.
     */
    fun getActiveWindowIds(): IntArray {
        MethodTrace.enter(27830)
        val result = if (isPageVisible()) {
            getStitchController()?.getIndexRange() ?: super.getForegroundWindows()
        } else {
            intArrayOf()
        }
        MethodTrace.exit(27830)
        return result
    }

    /**
     * All channels are reported as a single cell, whatever their number.
     */
    override fun getCellTotal(): Int {
        return 1
    }

    /**
     * With a controller the index argument is ignored and every operation targets the controller's
     * whole index range.
     */
    override fun getOperationWindowIndexArray(index: Int): IntArray {
        MethodTrace.enter(27880)
        val result = getStitchController()?.getIndexRange() ?: super.getOperationWindowIndexArray(index)
        MethodTrace.exit(27880)
        return result
    }

    /**
     * getDefaultWindowIndex, getCurrentVolumeWindow and resolveWindowIndex all resolve to the
     * selected window.
     */
    override fun getDefaultWindowIndex(): Int {
        MethodTrace.enter(27872)
        val result = getCurrentVolumeWindow()
        MethodTrace.exit(27872)
        return result
    }

    override fun isWindowOccupied(index: Int): Boolean {
        return true
    }

    /**
     * The argument, including null, is ignored.
     */
    override fun resolveWindowIndex(index: Int?): Int {
        MethodTrace.enter(27871)
        val result = getDefaultWindowIndex()
        MethodTrace.exit(27871)
        return result
    }

    /**
     * Only gun-ball devices need the vertex listener; false when there is no controller or device
     * info.
     */
    override fun isNeedToSetVertexCoordinatesUpdateListener2(index: Int): Boolean {
        MethodTrace.enter(27868)
        val isGunBall =
            getStitchController()?.getDeviceInfo()?.isGunBallDevice ?: false
        MethodTrace.exit(27868)
        return isGunBall
    }

    /**
     * Both supertypes provide isLiveEnabled, so Kotlin requires an explicit choice;
     * StatusProvider's version is used.
     */
    override fun isLiveEnabled(): Boolean =
        super<StatusProvider>.isLiveEnabled()

    /**
     * Each active id is converted with toWindowIndex, keeping its order.
     */
    override fun getForegroundWindows(): IntArray {
        MethodTrace.enter(27846)
        val activeWindowIds = getActiveWindowIds()
        val windows = ArrayList<Int>(activeWindowIds.size)
        for (windowIndex in activeWindowIds) {
            windows.add(windowIndex.toWindowIndex())
        }
        val activeWindowArray = windows.toIntArray()
        MethodTrace.exit(27846)
        return activeWindowArray
    }

    override fun isFullScreen(): Boolean {
        MethodTrace.enter(27861)
        val result = super.isFullScreen()
        MethodTrace.exit(27861)
        return result
    }

    override fun getWindowInfo2(index: Int): DeviceInfo2 {
        MethodTrace.enter(27859)
        // -1 names no window, so the current device and channel are looked up through the service
        // instead.
        val result = if (index == -1) {
            ServiceLocator.getDeviceInfoForVideoPlayServiceRef().getDeviceInfo(
                getCurrentDeviceId(),
                getCurrentChannelId(),
                getDefaultListType()
            )
        } else {
            getDeviceAt(index)
        }
        MethodTrace.exit(27859)
        return result
    }

    override fun isCellPlayable(index: Int): Boolean {
        MethodTrace.enter(28032)
        val controller = getStitchController()
        // Windows in the controller's secondary group are never playable; all others follow the
        // base rule.
        val result = if (controller != null && controller.isInSecondaryGroup(index)) {
            false
        } else {
            super.isCellPlayable(index)
        }
        MethodTrace.exit(28032)
        return result
    }

    override fun initPlayer() {
        MethodTrace.enter(27796)
        // The controller is needed first for its channel ids and its doorbell check, but it is
        // stored only at the end, after the config is pushed.
        val controller = MultiSensorStitchPreviewController(this)
        val isDoorbell = controller.isDualDoorbell()
        windowController.setPreviewBufferDuration(IPCPlayerManager.previewBufferDuration)
        windowController.setPreviewType(2)
        if (isDoorbell) {
            windowController.loadPreviewWindowConfigFromDatabase()
        }
        val channelIds = controller.channelIds
        val channelCount = channelIds.size
        val qualities = IntArray(channelCount)
        for (index in 0 until channelCount) {
            qualities[index] = 1
        }
        // Every channel shares one cache suffix, chosen by the list type.
        val cacheSuffix = if (getDefaultListType() == 0) "0" else ""
        val savedQuality = controller.getSavedQuality()
        for ((index, channelId) in channelIds.withIndex()) {
            val deviceInfo = getDevice(getCurrentDeviceId(), channelId, getDefaultListType())
            // A saved quality applies to every channel; for example, with three channels and a
            // saved value of 2 the array is [2, 2, 2]. Without one, each channel takes its own
            // device default.
            qualities[index] = savedQuality ?: deviceInfo.defaultQuality
        }
        val result = channelCount
        // Every array has channelCount entries, and entry i describes channelIds[i] on the same
        // device and list type.
        windowController.updateMultiWindowConfig(
            result,
            IntArray(result) { getDefaultListType() },
            Array(result) { getCurrentDeviceId() },
            channelIds,
            Array(result) { cacheSuffix },
            qualities,
            Array(result) { false }.toBooleanArray(),
            getPlayTime(),
            0
        )
        // Playback starts on the main channel, and the selection is mirrored into windowController
        // as a window index.
        controller.selectWindow(controller.getMainChannelIndex())
        windowController.setSelectedWindow(controller.selectedIndex.toWindowIndex())
        setStitchController(controller)
        MethodTrace.exit(27796)
    }

    /**
     * The window index is converted to a cell index for the controller. The base implementation is
     * not called.
     */
    override fun setSelectedWindow(index: Int) {
        MethodTrace.enter(27851)
        getStitchController()?.selectWindow(index.toCellIndex())
        updateChannelId(getChannelId(index))
        MethodTrace.exit(27851)
    }

    override fun onWindowStatusChange(
        windowIndex: Int,
        isActive: Boolean,
        status: IPCAppBaseConstants.PlayerAllStatus
    ): Int {
        MethodTrace.enter(28008)
        // Volume is adjusted only when a window becomes inactive.
        if (!isActive) {
            if (windowIndex == getCurrentVolumeWindow()) {
                val handled = getStitchController()
                val deviceInfo = handled?.getDeviceInfo()
                if (handled != null && deviceInfo != null && !deviceInfo.isNVR) {
                    val muted = status.playVolume == 0
                    // The current mute state is the default, so with nothing stored no change is
                    // made. For example, volume 0 with a stored false sets the volume to 1.0.
                    val savedMuted = SPUtils.getBoolean(getAppContext(), getVolumeStorageKey(), muted)
                    if (savedMuted != muted) {
                        setVolume(if (savedMuted) 0.0f else 1.0f)
                    }
                }
            } else {
                // Other windows copy the volume window's level, so all windows share one mute
                // state.
                status.playVolume =
                    getPlayerStatus(getCurrentVolumeWindow()).playVolume
            }
        }
        val result = super.onWindowStatusChange(windowIndex, isActive, status)
        MethodTrace.exit(28008)
        return result
    }

    /**
     * The base volume is applied first. The stored flag is what onWindowStatusChange restores, and
     * only 0.0 counts as muted.
     */
    override fun setVolume(volume: Float) {
        MethodTrace.enter(28021)
        super.setVolume(volume)
        val deviceInfo = getStitchController()?.getDeviceInfo()
        // Persist the mute state for non-NVR devices
        if (deviceInfo != null && !deviceInfo.isNVR) {
            SPUtils.putBoolean(getAppContext(), getVolumeStorageKey(), volume == 0.0f)
        }
        MethodTrace.exit(28021)
    }

    override fun onCellDrop(
        targetIndex: Int,
        x: Int,
        y: Int,
        width: Int,
        byRobot: Boolean
    ): Boolean {
        MethodTrace.enter(27970)
        val controller = getStitchController()
        // Only a drop onto a secondary multi-source cell is handled: the amplified view switches
        // and the foreground windows refresh. Any other drop returns false without further action.
        val handled = if (controller != null && controller.isSecondaryMultiSource(targetIndex)) {
            sendVMEvent(VideoPlayAction.SwitchMultiSensorAmplify(targetIndex))
            refreshForegroundWindows()
            true
        } else {
            false
        }
        MethodTrace.exit(27970)
        return handled
    }

    override fun changeQuality(quality: VideoQuality) {
        MethodTrace.enter(28068)
        super.changeQuality(quality)
        // The saved value is read back by initPlayer for all channels.
        getStitchController()?.saveQuality(quality.getValue())
        MethodTrace.exit(28068)
    }

    override fun doMicrophone(type: Int, event: MicrophoneEvent) {
        MethodTrace.enter(28040)
        // Speaker events pass through with their original type. For microphone events the order
        // matters: pendingVolume is set before the call is mapped on start and cleared after it on
        // stop, so both calls reach the same window.
        if (event.audioType == AudioChannel.speaker) {
            super.doMicrophone(type, event)
        } else {
            if (event.operationCode == AudioCommand.startMicrophone) {
                updateVoiceCallMode(true)
            }
            super.doMicrophone(mapChannelIndex(type), event)
            if (event.operationCode == AudioCommand.stopMicrophone) {
                updateVoiceCallMode(false)
            }
        }
        MethodTrace.exit(28040)
    }

    override fun switchAudioChannel(index: Int) {
        MethodTrace.enter(28043)
        super.switchAudioChannel(mapChannelIndex(index))
        MethodTrace.exit(28043)
    }

    /**
     * During a talk the argument is ignored, and the talking window converted to a cell index is
     * returned.
     */
    fun mapChannelIndex(windowIndex: Int): Int {
        MethodTrace.enter(28048)
        val current = pendingVolume
        val result = if (current != null) current.toCellIndex() else windowIndex
        MethodTrace.exit(28048)
        return result
    }

    /**
     * force is true on microphone start and false on stop.
     */
    fun updateVoiceCallMode(force: Boolean) {
        MethodTrace.enter(27909)
        this.pendingVolume = if (force) getSelectedWindow() else null
        val volumeWindow = getDefaultWindowIndex()
        // On start this branch runs only when the selected window differs from the default window.
        // On stop it always runs, because pendingVolume is null.
        if (pendingVolume != volumeWindow) {
            // Keep the original mode so it can be restored when the microphone stops
            val previousMode = if (force) {
                // The volume window's own mode is saved before the talking window's mode is copied
                // onto it.
                val deviceVoiceCallMode = getWindowInfo(volumeWindow).deviceVoiceCallMode
                setVoiceCallMode(volumeWindow, getVoiceCallMode(pendingVolume ?: getSelectedWindow()))
                deviceVoiceCallMode
            } else {
                // Any saved mode is restored, and previousCallMode is then cleared.
                previousCallMode?.let { setVoiceCallMode(volumeWindow, it) }
                null
            }
            previousCallMode = previousMode
        }
        MethodTrace.exit(27909)
    }

    fun getVoiceCallMode(index: Int): Int {
        MethodTrace.enter(27910)
        val result = getWindowInfo(index).deviceVoiceCallMode
        MethodTrace.exit(27910)
        return result
    }

    /**
     * The mode is written for the device and channel shown in that window.
     */
    fun setVoiceCallMode(index: Int, mode: Int) {
        MethodTrace.enter(27913)
        ServiceLocator.getDeviceSettingService()
            .setVoiceCallMode(getDeviceId(index), getChannelId(index), mode)
        MethodTrace.exit(27913)
    }

    fun releaseChannels() {
        MethodTrace.enter(27982)
        // Stops every index in the controller's range; does nothing without a controller.
        getStitchController()?.getIndexRange()?.forEach { stop(it, null, false) }
        MethodTrace.exit(27982)
    }

    /**
     * Has no body, so the base class's check does not run.
     */
    override fun checkUpdatePlayDevice() {
    }

    /**
     * The index is ignored, and the key always belongs to the selected window.
     */
    fun getCellKey(index: Int): String {
        MethodTrace.enter(28027)
        val key = getCellCacheKey(getSelectedWindow())
        MethodTrace.exit(28027)
        return key
    }

    /**
     * Both AR support and a gun-ball device are required.
     */
    fun isGunBallArSupported(): Boolean {
        MethodTrace.enter(28065)
        val device = getCurrentDevice()
        val supported = device.isSupportARMode && device.isGunBallDevice
        MethodTrace.exit(28065)
        return supported
    }

    override fun convertPlayerStatus(cellStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        MethodTrace.enter(28060)
        // A null result from the base passes through unchanged. Otherwise mute is read from the
        // volume window, converted to a cell index.
        var parentStatus = super.convertPlayerStatus(cellStatus)
        parentStatus?.let {
            it.isSingleMainCell = isSingleMainCell()
            it.isMute = getPlayerStatus(
                    (getCurrentVolumeWindow()).toCellIndex()
                ).playVolume == 0
        }
        MethodTrace.exit(28060)
        return parentStatus
    }

    override fun onVideoOptimizeChanged(
        enabled: Boolean,
        mode: VideoOptimizeSwitchType,
        trigger: VideoOptimizePageIndicator?
    ) {
        MethodTrace.enter(27823)
        super.onVideoOptimizeChanged(enabled, mode, trigger)
        // Reselection happens only when enabling.
        if (enabled) {
            val controller = getStitchController()
            if (getChannelId(getCurrentCellIndex()) != getCurrentChannelId() && controller != null) {
                // The cell sits at the same position as the channel in channelIds. For example,
                // channels [5, 7] and current channel 7 select range[1]. An unknown channel gives
                // indexOf -1, so getOrNull returns null and nothing is selected.
                val targetIndex = controller.getIndexRange()
                    ?.getOrNull(controller.channelIds.indexOf(getCurrentChannelId()))
                if (targetIndex != null) {
                    selectCell(targetIndex)
                }
            }
            // Shared strict-IPC devices without sync-preview support get no dialog.
            if (getCurrentDevice().let { it.isStrictIPCDevice && it.isShareFromOthers && !it.isShareDeviceSupportSyncPreview }) {
                setShowDialogType(CellActions.ShowDialogType.NONE)
            }
            // Sent after any reselection so that the focus matches the final cell.
            sendVMEvent(VideoPlayAction.UpdateFocusedCell(getCurrentCellIndex()))
        }
        MethodTrace.exit(27823)
    }

    /** The selected window shows the device's main channel. */
    fun isSingleMainCell(): Boolean = getStitchController()?.let { getSelectedWindow() == it.getMainChannelIndex() } ?: true
}
