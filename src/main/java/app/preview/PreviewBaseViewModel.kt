package app.preview

import android.content.Context
import android.media.AudioManager
import app.device.DeviceInfo2
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayimplement.PresetManager
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.util.timer.AbstractCountDownTimer
import app.callback3.LinkageCallback
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import app.res.StringRes
import kotlin.Pair
import java.io.File
import java.util.ArrayList
import app.async.ResponseCallback
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean
import kotlinx.coroutines.withContext
import app.motor.MotorControlMode
import com.jaltatia.uifoundation.view.JoyStick

import app.callback3.RequestStateListener
import app.devicehelper.AppUtils
import app.motor.ServiceRegistry
import app.tag.NortaTroManager
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.tpplayexport.bean.ImageSwitchBean
/**
 * Base view model for preview
 *
 */
open class PreviewBaseViewModel : PlayBaseViewModel() {
    /** The screen's option mode: 0 none, else the open option (the doorbell's 6 is the fish-eye view). */
    var optionMode: Int = 0

    /** Windows waiting to be played; cleared when the screen lays its windows out. */
    private val pendingWindows = ArrayList<Int>()

    /** The device each window shows, by window index, where the screen moved windows around. */
    private val windowIndexMap = HashMap<Int, Int?>()

    /** A history replay keeps the stored layout: whether its window count differs from four. */
    var windowNumChanged = false

    /** The foreground window a history replay keeps. */
    var foregroundWindowIndex = 0

    /** Whether a wired headset is plugged in (the headset receiver follows it). */
    var wiredHeadsetOn = false

    fun getPendingWindows(): MutableList<Int> = pendingWindows

    fun getWindowIndexMap(): HashMap<Int, Int?> = windowIndexMap

    /** The index of the device a window shows: the moved one, else the window's own, -1 for none. */
    fun getDeviceIndexOfWindow(window: Int): Int =
        windowIndexMap[window] ?: if (window in deviceIDs.indices) window else -1

    fun isWiredHeadsetOn(context: Context): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isWiredHeadsetOn

    /** Whether the device shows its two sensors in two windows. */
    fun isDualWindowDevice(device: DeviceInfo2): Boolean = device.doubleSensorChannelID.size == 2

    fun isDeviceSingleStream(deviceID: String, channelID: Int): Boolean = getDevice(deviceID, channelID).isSupportSingleStream

    /** The fish-eye view is open (option 6). */
    fun isSpecialDisplayMode(): Boolean = optionMode == 6

    /** Stops the selected window's recording. */
    fun devReqStopRecord() {
        getWindowController().stopRecord(intArrayOf(getSelectedWindow2()))
    }

    /** Keeps a window's status as the controller has it now. */
    fun updateWindowState(window: Int) {
        handleChannelStatus(window, getWindowController().getPlayerStatus(window, false, false))
    }

    open fun isObvaZoAllowed(): Boolean = true

    open fun isObvaZoEnabled(): Boolean = false

    open fun isWindowInObvaZo(window: Int): Boolean = false

    open fun isWindowSpecialMode(window: Int): Boolean = false

    open fun isWindowDualStitching(window: Int): Boolean = getDeviceBeanByIndex(window).isDualStitching

    open fun isPreviewPage(): Boolean = false

    open fun playWindow(window: Int) {
        startPlay(intArrayOf(window))
    }

    /** Moves a window to another place; the native controller keeps its windows where they are. */
    open fun swapWindow(newIndex: Int, startIndex: Int) {}

    open fun getPlayListType(): Int = listType3

    open fun getWindowListType(window: Int): Int = listType3

    open fun getDeviceListType(deviceID: String): Int = listType3

    /** The key the screen's stored settings start with. */
    open fun getPreferenceKey(): String = "video_play_$listType3"

    /** Whether a window's lens mask (privacy cover) is on, as the device answers. */
    open fun isLensMaskOn(window: Int): Boolean {
        val device = getDeviceBeanByIndex(window)
        return deviceService.isLensMaskEnabled(device.devID, device.listType, device.channelID).second
    }

    /** The PTZ speed the speed buttons set (1 to 7; 0 unset: the screen seeds it with the device's cloud speed). */
    var ptzSpeed = 0

    fun setCloudSpeed(speed: Int) {
        ptzSpeed = speed
    }

    var nightVisionMode = 0
    var isFullColorEnable = false
    private var imageSwitch: ImageSwitchBean? = null

    /** The device's image switch (night vision, full colour), asked again and applied. */
    fun devReqGetImageSwitch() {
        val device = getCurrentDevice()
        ServiceRegistry.deviceSettingService.devReqGetImageSwitch(viewModelScope, device.devID, device.channelID, device.listType) { errorCode, bean ->
            if (errorCode == 0 && bean != null) {
                imageSwitch = bean
                applyImageSwitchFromDevice()
            }
        }
    }

    fun applyImageSwitchFromDevice() {
        val bean = imageSwitch ?: return
        AppUtils.nightVisionModeIndex(bean.nightVisionMode).takeIf { it >= 0 }?.let { nightVisionMode = it }
        bean.fullColorPeopleEnhance?.let { isFullColorEnable = it == "on" }
    }

    /** The switch mode the screen was opened in or switched to (3: the panorama stitch close-up). */
    fun getSwitchMode(): Int = optionMode

    /** A switch mode change: the base has nothing more to ask, so the request is done. */
    open fun onSwitchModeChanged(changed: Boolean, skipUpdate: Boolean, callback: RequestStateListener?) = notifyRequestFinish(callback)

    fun notifyRequestFinish(callback: RequestStateListener?) {
        callback?.onSuccess()
    }

    /** Whether the preview's AR view may show (the sync preview: a gun-ball device with AR mode). */
    open fun isPreviewReady(): Boolean = false

    /** Copies the screen's setting to the channels that share it: the base preview has none to copy to. */
    open fun syncSettingToChannels() {}

    /** The AR tags of a window's channel, as the tag manager loaded them. */
    open fun getARTags(window: Int): ArrayList<NortaTroBean> = NortaTroManager.getInstance().getTagsForChannel(getChannelId4(window))

    // The joystick's presses on a window (the preview screen hands them on; the robot preview
    // steers the robot with them, a camera's preview (PreviewViewModel) moves the window's motor).
    /** The voice-call mode the talk of a window runs in, set on the window controller; subclasses hear the change. */
    fun setVoiceCallMode(window: Int, mode: Int) {
        getWindowController().changeVoiceMode(window, mode)
        onVoiceCallModeChanged(window, mode)
    }

    open fun onVoiceCallModeChanged(window: Int, mode: Int) {}

    /** The selected window's device's voice-call mode. */
    open fun getVoiceCallMode(): Int = getCurrentDevice().deviceVoiceCallMode

    open fun onShortPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {}

    open fun onShortPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {}

    open fun onLongPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {}

    open fun onLongPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {}

    private fun devReqMusicPlayerOperation(operation: Int, devId: String, channelId: Int, musicLibraryId: Int) {
        MethodTrace.enter(83970)
        // Only operations 1 and 2 are sent to the device; anything else fails with -1
        val result = when (operation) {
            1 -> deviceService.resumePlayerMusic(devId, channelId, musicLibraryId)
            2 -> deviceService.pausePlayerMusic(devId, channelId, musicLibraryId)
            else -> -1
        }
        if (result != 0) {
            // Posts the failure code with no music info, so observers can tell failure apart from
            // a status update.
            resultLive.postValue(Pair(result, null))
        } else {
            postMusicPlayerStatus(devId, channelId, musicLibraryId)
        }
        MethodTrace.exit(83970)
    }

    /** Plays (1) or pauses (2) the music of a window's device, off the main thread. */
    fun devReqMusicPlayerOperation(operation: Int, window: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            devReqMusicPlayerOperation(operation, device.devID, device.channelID, device.listType)
        }
    }

    /** Asks a window's device for its music player's status; the answer reaches resultLive. */
    fun devReqMusicPlayerStatus(window: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            postMusicPlayerStatus(device.devID, device.channelID, device.listType)
        }
    }

    private fun postMusicPlayerStatus(devId: String, channelId: Int, musicLibraryId: Int) {
        run {
            val resp = deviceService.getPlayerStatus(devId, channelId, musicLibraryId)
            // The status is queried only after the play or pause request returned 0. A success
            // response with no body posts nothing at all.
            if (resp.first == 0) {
                resp.second?.let {
                    val status = it.musicPlayer.playerStatus
                    val musicInfo = SingleMusicInfo(
                        status.sheetId.toInt(),
                        status.musicId.toInt(),
                        status.time.toInt(),
                        status.progress.toInt(),
                        status.cycleMode,
                        status.state,
                        ""
                    )
                    // Matches library entries by music id; when several share the id, the last
                    // match sets the name. With no match the name stays empty.
                    musicLibraryList.forEach { information ->
                        if (information.musicId == status.musicId) {
                            musicInfo.name = information.name
                        }
                    }
                    setMusicInfo(musicInfo)
                    resultLive.postValue(Pair(resp.first, musicInfo))
                }
            } else {
                resultLive.postValue(Pair(resp.first, null))
            }
        }
    }

    /**
     * Builds a callback that reports success or failure text only when a progress dialog was
     * shown. On success it refreshes the device and flags a refresh.
     */
    private fun resultCallback(hasProgress: Boolean): (Int) -> Unit = { ret ->
        MethodTrace.enter(84172)
        if (hasProgress) {
            showProgress(false, BaseApplication.instance.getString(if (ret == 0) StringRes.operate_success else StringRes.operate_failed))
        }
        if (ret == 0) {
            updateCurrentDevice()
            refreshLive.value = true
        }
        MethodTrace.exit(84172)
    }

    private fun arModeCheckCallback(channelIndex: Int): (Int) -> Unit = { ret ->
        MethodTrace.enter(83486)
        if (channelIndex == getSelectedWindow2()) {
            arModeLive.value = true
        }
        MethodTrace.exit(83486)
    }

    fun checkArModeEnableStatus(scope: CoroutineScope) {
        MethodTrace.enter(83522)
        selectedChannelIds().forEach { channelIndex ->
            val channelId = getChannelIdByIndex(channelIndex)
            val deviceBean = getDeviceBeanByIndex(channelIndex)
            // Checks only channels whose device has AR mode enabled and whose AR info is not yet
            // cached. Each check runs on the IO dispatcher.
            if (deviceBean.isARModeEnabled && getArManager().getArModeInfo(channelId) == null) {
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(83496)
                    arModeService.checkArModeEnabled(this, deviceBean.devID, channelId, false, arModeCheckCallback(channelIndex))
                    MethodTrace.exit(83496)
                }
            }
        }
        MethodTrace.exit(83522)
    }

    /**
     * After a delete, the preset LiveData is reloaded from the AR manager before the preset state
     * is refreshed.
     */
    private fun setPresetCallback(fromDelete: Boolean, channelId: Int): (Int) -> Unit = { ret ->
        MethodTrace.enter(83560)
        if (ret == 0) {
            if (fromDelete) {
                presetLive.value = getArManager().getPresetInfo(channelId)
            }
            setPresetFlag(true)
            refreshPresetState()
        } else {
            // The progress view is shown and then hidden with the error message, so the message is
            // displayed even when no progress was visible.
            showProgress(true, null)
            showProgress(false, TPNetworkContext.getErrorMessage(ret))
        }
        MethodTrace.exit(83560)
    }

    private fun devReqAddPreset(
        isCruise: Boolean,
        devId: String,
        channelId: Int,
        presetName: String,
        ptzSiteIndex: Int,
        cruiseInterval: Long,
        ptzSiteMaxIndex: Int,
        devChannelId: Int,
        tempFilePath: String,
        presetId: Int
    ) {
        MethodTrace.enter(83611)
        if (isCruise) {
            // Cruise presets go through sendAddPreset with -1 in place of a preset id. Only the
            // snapshot is renamed here; the local preset list is left unchanged.
            val resp = sendAddPreset(devId, channelId, presetName, -1, ptzSiteIndex, cruiseInterval, ptzSiteMaxIndex)
            if (resp.first == 0) {
                // A successful add with no returned id still reports failure (-1), and no snapshot
                // file is renamed.
                val newId = resp.second.id ?: run {
                    presetResultLive.postValue(-1)
                    return MethodTrace.exit(83611)
                }
                // The snapshot taken before the add is stored under a temp path. It is moved to
                // the preset's URL only once the device has assigned the id.
                val newPresetId = newId.toIntSafe()
                val tempFile = File(tempFilePath)
                val toRename = File(IPCPlayerManager.getPresetUrl(devId, channelId, newPresetId))
                tempFile.renameTo(toRename)
                updateMotorPreset(presetId)
            }
            // Posted whether or not the add succeeded; the result code tells the observer which
            // case it was.
            presetResultLive.postValue(resp.first)
        } else {
            val resp = deviceService.setPresetName(devId, channelId, devChannelId, presetName)
            if (resp.first == 0) {
                val newId = resp.second.id ?: run {
                    presetResultLive.postValue(-1)
                    return MethodTrace.exit(83611)
                }
                val newPresetId = newId.toIntSafe()
                val tempFile = File(tempFilePath)
                val toRename = File(IPCPlayerManager.getPresetUrl(devId, channelId, newPresetId))
                tempFile.renameTo(toRename)
                val presetPoint = PresetBean(presetName, newPresetId)
                val presetList = PresetManager.getInstance().presetList
                if (getDeviceBean(devId, channelId, devChannelId).isDeviceSupportPTZ) {
                    // PTZ devices keep their presets ordered by preset id
                    val insertIndex = presetList.indexOfFirst { newPresetId < it.presetID }
                    if (insertIndex == -1) {
                        presetList.add(presetPoint)
                    } else {
                        presetList.add(insertIndex, presetPoint)
                    }
                } else {
                    presetList.add(presetPoint)
                }
                // The whole list is saved back so the stored order matches the in-memory order
                // built above.
                PresetManager.getInstance().savePresetPoints(devId, channelId, presetList)
            }
            presetResultLive.postValue(resp.first)
        }
        MethodTrace.exit(83611)
    }

    /** Saves the window's current position as a preset under the given name; presetResultLive takes the answer. */
    fun savePreset(window: Int, name: String, name2: String?, isMerge: Boolean, favoriteType: Int, playedTime: Long, presetType: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            devReqAddPreset(false, device.devID, device.channelID, name, 0, playedTime, 0, getListType3(), "", -1)
        }
    }

    /** Removes the window's stored presets on the device (ReqRemovePreset of their ids), then the stored list; presetResultLive takes the answer. */
    fun clearPreset(window: Int) {
        val device = getDeviceBeanByIndex(window)
        viewModelScope.launch(Dispatchers.IO) {
            val ids = PresetManager.getInstance().presetList.map { it.presetID }
            val ret = deviceService.setPresetList(device.devID, device.channelID, getListType3(), ids)
            if (ret == 0) PresetManager.getInstance().savePresetPoints(device.devID, device.channelID, ArrayList())
            presetResultLive.postValue(ret)
        }
    }

    private fun checkLinkageUsableStatus(
        refreshAll: Boolean,
        fromChannelChange: Boolean,
        callback: LinkageCallback
    ) {
        MethodTrace.enter(83634)
        setLinkageUsable(refreshAll, fromChannelChange, callback)
        MethodTrace.exit(83634)
    }

    /**
     * Adapts a (code, value) result: code 0 passes the value to onSuccess, and any other code
     * calls onFailure with no arguments.
     */
    private fun pairResultCallback(
        onSuccess: (Int) -> Unit,
        onFailure: () -> Unit
    ) = { resp: Pair<Int, Int> ->
        MethodTrace.enter(83746)
        if (resp.first == 0) {
            onSuccess.invoke(resp.second)
        } else {
            onFailure.invoke()
        }
        MethodTrace.exit(83746)
    }

    /**
     * The screen's countdown (the manual alarm's remaining time): its ticks and its end reach
     * countdownLive. Made on first use, on the thread that starts it (its handler needs a Looper).
     * It counts as running from its start to its end; a cancel (the screen going away) keeps that,
     * so the screen can start it again with the time left.
     */
    private val countdownTimer by lazy { CountdownTimer() }

    private var countdownRunning = false

    fun getCountdownTimer(): AbstractCountDownTimer = countdownTimer

    fun isCountDownRunning(): Boolean = countdownRunning

    fun startCountdown(millisInFuture: Long, countDownInterval: Long) {
        countdownTimer.cancel()
        countdownTimer.setTPCountDownTimerParams(millisInFuture, countDownInterval)
        countdownRunning = true
        countdownTimer.start()
    }

    /** Ends the countdown before its time (the alarm switched off): it no longer counts as running. */
    fun stopCountdown() {
        countdownTimer.cancel()
        countdownRunning = false
    }

    private inner class CountdownTimer : AbstractCountDownTimer() {
        override fun onFinish() {
            MethodTrace.enter(84101)
            countdownRunning = false
            // true marks the countdown as finished, with 0 seconds left. Ticks post false plus the
            // remaining seconds.
            countdownLive.value = Pair(true, 0L)
            MethodTrace.exit(84101)
        }

        override fun onTick(seconds: Long) {
            MethodTrace.enter(84099)
            countdownLive.value = Pair(false, seconds)
            MethodTrace.exit(84099)
        }
    }

    private fun startPresetCruise(channelIndex: Int, presetList: ArrayList<PresetBean>) {
        MethodTrace.enter(84268)
        // Registers the cycler per channel index, replacing any earlier cycler for that index, and
        // then starts cycling with a 0 delay.
        val presetCycler = PresetCycler(channelIndex, presetList).also {
            presetCyclers[channelIndex] = it
        }
        presetCycler.startCycling(0L)
        MethodTrace.exit(84268)
    }

    private suspend fun presetCruise(deviceId: String, channelId: Int, type: Int) =
        withContext(Dispatchers.IO) {
            // Preset points are loaded off the main thread; an empty list means no cruise is
            // started.
            val presetPoints = PresetManager.getInstance().loadPresetPoints(deviceId, channelId, false)
            if (presetPoints.isNotEmpty()) {
                // startCruise runs on Main, likely because it touches UI-bound state; the result
                // of this function is Unit or the cruise result only when points exist.
                withContext(Dispatchers.Main) {
                    startCruise(type, presetPoints)
                }
            }
        }

    inner class SelectionCallback(private val targetWindow: Int, private val index: Int) : (Int) -> Unit {
        override fun invoke(result: Int) {
            MethodTrace.enter(83780)
            // Results for a window that is no longer selected are dropped, so a late reply cannot
            // change the zoom or result of the current window.
            if (targetWindow == selectedWindow) {
                if (result == 0) {
                    // The zoom is replaced only on result 0; other results are still published to
                    // selectionResultLive.
                    zoomBean = getZoomBeanOf(index)
                }
                selectionResultLive.value = result
            }
            MethodTrace.exit(83780)
        }

    }

    inner class StatusCallback(private val targetWindow: Int) : (Int) -> Unit {
        override fun invoke(result: Int) {
            MethodTrace.enter(83800)
            if (targetWindow == selectedWindow) {
                if (result == 0) {
                    // A successful status resets zoom to the default rather than to a per-index
                    // bean.
                    zoomBean = defaultZoomBean
                }
                selectionResultLive.value = result
            }
            MethodTrace.exit(83800)
        }
    }

    inner class ListRequestCallback(
        private val isRefresh: Boolean
    ) : ResponseCallback<List<String>> {
        override fun callback(errorCode: Int, speakerList: List<String>, errorMessage: String) {
            MethodTrace.enter(84133)
            // The list is copied and stored even on error, so speakerListField may be emptied by a
            // failed request.
            speakerListField = ArrayList(speakerList)
            if (errorCode == 0) {
                if (speakerList.isNotEmpty()) {
                    hasSpeakersLive.value = true
                    if (isRefresh) {
                        // A refresh with speakers fetches the list again; a first load instead
                        // asks for the speech count.
                        devReqSpeakerList()
                        speakerRefreshLive.value = false
                    } else {
                        devReqGetSpeechCount()
                    }
                } else {
                    hasSpeakersLive.value = false
                    if (isRefresh) {
                        speakerRefreshLive.value = true
                        // An empty list on refresh is reported as error 2, the same code as a
                        // request failure.
                        errorLive.value = 2
                    }
                }
            } else {
                hasSpeakersLive.value = false
                errorLive.value = 2
                showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(84133)
        }

        override fun onRequest() {
            MethodTrace.enter(84130)
            if (isRefresh) {
                // The error state is cleared only when a refresh starts, so a first load keeps any
                // earlier error.
                errorLive.value = 0
            }
            MethodTrace.exit(84130)
        }

    }

    inner class SimConfigCallback(
        private val cellView: TorbeTixView,
        private val cellIndex: Int?
    ) :
        (Int, List<SimConfigBean>, Boolean) -> Unit {

        override fun invoke(status: Int, simConfigBeans: List<SimConfigBean>, online: Boolean) {
            MethodTrace.enter(84149)
            applySimConfig(status, simConfigBeans, online)
            // The first element is always true here; the cell and its nullable index are passed so
            // observers can find the cell to update.
            simConfigLive.value = Triple(true, cellView, cellIndex)
            MethodTrace.exit(84149)
        }
    }
}
