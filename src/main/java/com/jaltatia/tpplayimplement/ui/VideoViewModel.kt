package com.jaltatia.tpplayimplement.ui

import android.app.Activity
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.constants.PlayEntranceType
import app.device.DeviceInfo2
import app.motor.ServiceRegistry
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.windowcontroller.TPWindowManager
import com.jaltatia.windowcontroller.WindowController
import tracelog.MethodTrace

/**
 * Base view model of the player screens (preview and playback): the devices, channels and groups
 * shown, one window per channel in a WindowController, the selected window and the status that the
 * windows report. Written from its subclasses' calls (PlayBaseViewModel, PlaybackBaseViewModel,
 * DoorbellCallViewModel) and the WakeUpTimer suspend functions beside it.
 */
open class VideoViewModel : BaseUiViewModel() {
    companion object {
        private const val TAG = "VideoViewModel"

        @JvmStatic
        fun getTAG(): String = TAG
    }

    var deviceIDs: Array<String> = arrayOf()
    var channelIDs: IntArray = intArrayOf()
    var groupIDs: Array<String> = arrayOf()
    @get:JvmName("getListType3Value")
    var listType3: Int = 0
    var entranceType: PlayEntranceType = PlayEntranceType.Home
    var playbackTime2: Long = 0L
    var focusWindow: Int = 0
    var videoConfigureBean: VideoConfigureBean = VideoConfigureBean()

    private var windowController: WindowController? = null

    /** Each window's last reported status, by window index. */
    private val channelStatuses = SparseArray<IPCAppBaseConstants.PlayerAllStatus>()

    /** A window's index whenever its device status changes (a wake-up ended, a status arrived). */
    private val devStatusLive = MutableLiveData<Int>()

    /** True once a waking device may be played again. */
    private val unlockLive = MutableLiveData<Boolean>()

    /** Wake-up timers of battery devices, by window index. */
    val wakeUpTimers = SparseArray<WakeUpTimer>()

    fun getWindowController(): WindowController {
        return windowController ?: run {
            initWindowController()
            windowController!!
        }
    }

    /**
     * Keeps what the screen shows and builds its window controller.
     */
    open fun setupVideo(
        deviceIDs: Array<String>,
        channelIDs: IntArray,
        groupIDs: Array<String>,
        focusWindow: Int,
        videoConfigureBean: VideoConfigureBean,
        alwaysCreate: Boolean,
        playbackTime: Long,
        entranceType: PlayEntranceType,
    ) {
        MethodTrace.enter(24501)
        this.deviceIDs = deviceIDs
        this.channelIDs = channelIDs
        this.groupIDs = groupIDs
        this.focusWindow = focusWindow
        this.videoConfigureBean = videoConfigureBean
        this.playbackTime2 = playbackTime
        this.entranceType = entranceType
        if (alwaysCreate || windowController == null) {
            initWindowController()
        }
        MethodTrace.exit(24501)
    }

    open fun initWindowController() {
        MethodTrace.enter(24502)
        windowController?.let { TPWindowManager.getInstance().removeController(it) }
        windowController = TPWindowManager.getInstance()
            .createController(listType3, entranceType, false, IPCPlayerManager.decodeMode)
        MethodTrace.exit(24502)
    }

    open fun getSelectedWindow2(): Int = getWindowController().selectedWindow

    /** The windows brought to the foreground: the selected one. */
    open fun getForegroundWindows(): IntArray = intArrayOf(getSelectedWindow2())

    /** Whether the foreground windows are set again when the screen comes back. */
    open fun isNeedForegroundUpdate(): Boolean = true

    open fun playSelected() {
        startPlay(intArrayOf(getSelectedWindow2()))
    }

    fun startPlay(windows: IntArray) {
        getWindowController().play(windows)
    }

    /** The quality a window starts in: the stored one for the device and channel, else 0. */
    open fun getDefaultQuality2(deviceID: String, channel: Int): Int {
        val quality = TPWindowManager.getInstance().getDeviceQuality(deviceID, channel, listType3, entranceType)
        return if (quality == -1) 0 else quality
    }

    fun isSupportVideo(deviceID: String, channelID: Int): Boolean {
        return !getDevice(deviceID, channelID).isUnsupportRealTimePreview()
    }

    /** Keeps the window's status and tells observers which window changed. */
    open fun handleChannelStatus(window: Int, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        channelStatuses.put(window, playerAllStatus)
        devStatusLive.value = window
    }

    fun getChannelStatus(window: Int): IPCAppBaseConstants.PlayerAllStatus? = channelStatuses.get(window)

    /** Undoes what a screen started on the selected window (microphone, speech). */
    open fun resetPlayer() {
        stopMicrophone(getSelectedWindow2())
    }

    fun getDeviceID2(window: Int): String = deviceIDs.getOrElse(indexOfWindow(window)) { deviceIDs.firstOrNull() ?: "" }

    fun getChannelId4(window: Int): Int = channelIDs.getOrElse(indexOfWindow(window)) { channelIDs.firstOrNull() ?: -1 }

    fun getListType3(): Int = listType3

    private fun indexOfWindow(window: Int): Int = if (window < 0) 0 else window

    fun getDevice(deviceID: String, channelID: Int): DeviceInfo2 =
        ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceID, channelID, listType3)

    /** The device of the selected window, read from the local device store. */
    open fun getCurrentDevice(): DeviceInfo2 {
        val window = getSelectedWindow2()
        return getDevice(getDeviceID2(window), getChannelId4(window))
    }

    fun getDeviceBeanByIndex(index: Int): DeviceInfo2 = getDevice(getDeviceID(index), getChannelId(index))

    fun getDeviceBean(deviceID: String, channelID: Int, listType: Int): DeviceInfo2 =
        ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceID, channelID, listType)

    // The window vocabulary that the player view models (playback, playback sync, preview sync)
    // override and call: a window's device and channel, its status, playing and selecting it.

    open fun getDeviceID(index: Int): String = getDeviceID2(index)

    open fun getChannelId(index: Int): Int = getChannelId4(index)

    /** The names of the shown devices, by window: each channel's device alias. */
    fun getDeviceNames(): Array<String> =
        Array(deviceIDs.size) { getDevice(deviceIDs[it], channelIDs.getOrElse(it) { -1 }).deviceAlias }

    open fun getDeviceName(index: Int): String = getDeviceNames().getOrElse(index) { "" }

    /** The window's last reported status, else what its player reports now. */
    open fun getCachedStatus(index: Int, getPlayingStream: Boolean): IPCAppBaseConstants.PlayerAllStatus =
        channelStatuses.get(index) ?: getWindowController().getPlayerStatus(index, getPlayingStream, false)

    fun getPlayerStatus(index: Int, includePlaybackInfo: Boolean, needCheckStatus: Boolean): IPCAppBaseConstants.PlayerAllStatus =
        getWindowController().getPlayerStatus(index, includePlaybackInfo, needCheckStatus)

    /** A window's status as the screen shows it (a waking device's wake-up status first). */
    open fun getPlayerStatus(index: Int, onlyCurrentWindow: Boolean): IPCAppBaseConstants.PlayerAllStatus =
        wakeUpTimers.get(index)?.wakeUpStatus ?: getCachedStatus(index, false)

    /** Whether the screen is in front (the screen sets it as it resumes and pauses). */
    private var pageActive = true

    fun isPageActive(): Boolean = pageActive

    fun setPageActive(active: Boolean) {
        pageActive = active
    }

    open fun isWindowLocked(index: Int): Boolean = false

    open fun isWindowOccupied(index: Int): Boolean = getWindowController().isWindowOccupied(index)

    open fun isNeedDoubleClick(): Boolean = false

    open fun isSyncMode(): Boolean = false

    open fun isMultiSensorPreview(): Boolean = false

    open fun isSupportBackendFrame(): Boolean = false

    open fun isSupportMultiWindowDisplay(): Boolean = false

    open fun getSelectedWindowIndex(): Int = getSelectedWindow2()

    /** The window that talk, record and the bars act on. */
    open fun getCurrentWindowIndex(): Int = getSelectedWindowIndex()

    open fun selectWindow(position: Int) {
        getWindowController().setSelectedWindow(position)
    }

    /** A tap chose this window: it becomes the selected one and observers hear of it. */
    open fun onWindowSelected(windowIndex: Int) {
        selectWindow(windowIndex)
        devStatusLive.value = windowIndex
    }

    open fun playWindow(index: Int, playTime: Long) {
        getWindowController().play(intArrayOf(index), playTime)
    }

    open fun retryPlay(index: Int) {
        getWindowController().forcePlay(intArrayOf(index))
    }

    open fun resumePlay() {
        startPlay(getForegroundWindows())
    }

    open fun stopWindow(indexes: IntArray, type: Int) {
        getWindowController().stop(indexes, type)
    }

    open fun stopMicrophone(index: Int) {
        getWindowController().stopMicrophone(index)
    }

    open fun setVolume2(windowIndex: Int, volume: Float) {
        getWindowController().setVolume(windowIndex, volume)
    }

    open fun isGunBallWindow(windowIndex: Int): Boolean = getDeviceBeanByIndex(windowIndex).isGunBallDevice

    fun getWindowIndexByHandle(handle: Long): Int = getWindowController().getWindowIndex(handle)

    /**
     * Starts a battery device's wake-up for a window: the window shows the waking status until it
     * reports again (removeWakeUpTimer), and its stream is started, which wakes the device.
     */
    fun scheduleWakeUp(window: Int) {
        val timer = wakeUpTimers.get(window) ?: WakeUpTimer(window).also { wakeUpTimers.put(window, it) }
        timer.startWakeUp()
        devStatusLive.value = window
        startPlay(intArrayOf(window))
    }

    /** The upload path of a recording made on this client from a device's window. */
    open fun getRecordUploadUrl(device: DeviceInfo2, ip: String): String = String.format(
        "/dev%1\$s/channel%2\$d/ip%3\$s/accountId%4\$s/ClientRecordUpload",
        device.cloudDeviceID,
        device.channelID,
        ip,
        ServiceRegistry.accountService.getCloudUserId()
    )

    open fun getStatisticsPageName(): String = ""

    /** Records a statistics event of this screen, with the caller's parameters. */
    open fun recordEvent(eventId: String, activity: Activity, params: HashMap<String, String>?) {
        DataRecordUtils.trackEventOnActivity(eventId, activity, params ?: HashMap())
    }

    fun hasWindowController(): Boolean = windowController != null

    /** Reads the selected window's device again and tells the observers of the device status. */
    fun refreshCurrentDevice() {
        getCurrentDevice()
        devStatusLiveOf().value = getSelectedWindow2()
    }

    fun getShareService() = ServiceRegistry.shareService

    fun showDialogMessage(message: String) {
        updateBaseUIState(toastMessage = message)
    }

    /** Loading text, dismissing the loading, a toast and its icon, as BaseUiViewModel shows them. */
    fun showDialogMessage(loadingMessage: String?, dismissLoading: Boolean, toastMessage: String?, toastIcon: Int?) {
        updateBaseUIState(loadingMessage, dismissLoading, toastMessage, toastIcon)
    }

    fun devStatusLiveOf(): MutableLiveData<Int> = devStatusLive

    fun unlockLiveOf(): MutableLiveData<Boolean> = unlockLive

    fun removeWakeUpTimer(window: Int) {
        wakeUpTimers.get(window)?.stopWakeUp()
        wakeUpTimers.remove(window)
    }

    /** Plays a window again unless its device is still waking up. */
    fun forcePlayIfNeeded(window: Int) {
        if (wakeUpTimers.indexOfKey(window) < 0) {
            startPlay(intArrayOf(window))
        }
    }

    override fun onCleared() {
        super.onCleared()
        for (i in 0 until wakeUpTimers.size()) {
            wakeUpTimers.valueAt(i).stopWakeUp()
        }
        wakeUpTimers.clear()
        windowController?.let { TPWindowManager.getInstance().removeController(it) }
        windowController = null
    }

    /**
     * A battery device's wake-up for one window: its status while waking, stopped when the device
     * answers or the window is removed.
     */
    class WakeUpTimer(val wakeUpWindowIndex: Int) {
        val wakeUpStatus = IPCAppBaseConstants.PlayerAllStatus()
        var isRunning = false
            private set

        fun startWakeUp() {
            isRunning = true
            wakeUpStatus.wakeUpStatus = 1
        }

        fun stopWakeUp() {
            isRunning = false
        }
    }
}
