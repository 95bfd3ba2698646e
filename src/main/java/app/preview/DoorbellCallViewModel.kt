/*
 * Runs one doorbell call screen. It rings, counts down, times out and tracks how long an answered
 * call lasts, using runnables on a main-looper Handler that publish into LiveData. It also sets up
 * the call's video windows and loads ringtone lists through the device setting service. The device
 * resolved in setupVideo drives isDualWindowMode, which in turn decides the selected window, the
 * foreground windows, playSelected and the window config. Until setupVideo runs, device is null
 * and the code takes the single-window paths; the two window ids stay -1 until updateWindowConfig
 * runs in dual mode. onCleared cancels snapshot downloads, every pending handler task and the
 * countdown.
 */
package app.preview

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.FinishCallback
import app.callback3.ResultCallback
import app.callback3.SimpleCallback
import app.constants.DeviceTypeNames
import app.constants.PlayEntranceType
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import app.motor.ServiceRegistry
import app.resources5.ResourceIdsD
import app.res.StringRes
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.manager.SoundPlayManager
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.VideoViewModel
import com.jaltatia.tpplayimplement.ui.bean.RespAudioDevPreListBean
import com.jaltatia.util.timer.AbstractCountDownTimer
import com.jaltatia.windowcontroller.TPWindowManager
import devicelist.DeviceListManagerProvider

class DoorbellCallViewModel : PreviewBaseViewModel() {
    companion object

    /**
     * Call id sent by reportCallStatus; it stays 0 unless setCallId is called first.
     */
    private var mCallId: Long = 0
    /**
     * When positive at the end of updateWindowConfig, the ring sound starts and soundFinished
     * fires after this many milliseconds.
     */
    var playDuration: Long = 0
    private var device: DeviceInfo2? = null

    /**
     * Built only by createCountDown, which setupVideo calls for cheap battery doorbells;
     * startCountDown2 does nothing while this is null.
     */
    var countDownTimer: AbstractCountDownTimer? = null
    /**
     * Keeps handleChannelStatus from restarting the countdown on every status update;
     * createCountDown resets it to false for a new timer.
     */
    private var timerStarted = false
    /**
     * The three task fields keep each runnable so it can be removed from mainHandler before it is
     * replaced or cancelled.
     */
    private var soundTask: Runnable? = null
    private var timeoutTask: Runnable? = null
    private var durationTask: Runnable? = null
    private var snapshotUrl = ""
    /**
     * Filled by updateWindowConfig only in dual mode; in single mode both ids stay -1.
     */
    private var doorbellWindowId: Int = -1
    private var secondaryWindowId: Int = -1
    /**
     * Both list loaders append here, so a load chained into loadAudioDeviceSettings holds entries
     * from both requests; setRingtones replaces the whole list.
     */
    private var ringtones = ArrayList<AudioRingtoneAdjustBean>()
    private var cloudAudios = ArrayList<AudioCloudDetailBean>()
    /**
     * Values set in this class: 0 while a list request is under way, 1 when list loading ends, 2
     * after an audio playback request finishes.
     */
    private val loadStatus = MutableLiveData<Int>()
    private val app = BaseApplication.getInstance()
    private val countDownFinished = MutableLiveData<Boolean>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val soundFinished = MutableLiveData<Boolean>()
    private val hangUpTimeout = MutableLiveData<Boolean>()
    private var answered = false

    private val answerDuration = MutableLiveData<Long>()
    /**
     * Whole seconds since the epoch, captured by answerCall.
     */
    private var answerStartTime = 0L

    private val snapshotPath = MutableLiveData<String>()
    /**
     * Only positive request ids are kept; onCleared cancels them all.
     */
    private val downloadRequestIds = HashSet<Long>()

    /** The device password prompt's outcome: done or cancelled (true ends a call held for it). */
    private val authDoneEvent = MutableLiveData<Boolean>()
    private val authCancelEvent = MutableLiveData<Boolean>()

    fun getAuthDoneEvent(): LiveData<Boolean> = authDoneEvent

    fun getAuthCancelEvent(): LiveData<Boolean> = authCancelEvent

    /** The key of a window's cover picture: its device id and channel. */
    fun getCoverKey(window: Int): String = getDeviceID2(window) + getChannelId4(window)

    /**
     * Turns the talk-back voice changer of the selected window on or off; option -1 is no
     * changer, options 0 and 1 are the changer's voices (VoiceChangeMode 1 and 2).
     */
    fun setVoiceChangeEnable2(enable: Boolean, option: Int) {
        getWindowController().setVoiceChangeEnable(getSelectedWindow2(), enable, option + 1)
    }

    /** Moves a voice changer that is on to another voice. */
    fun setVoiceChangeType(option: Int) {
        getWindowController().changeVoiceMode(getSelectedWindow2(), option + 1)
    }

    fun setCallId(callId: Long) {
        this.mCallId = callId
    }

    fun setRingtones(ringtones: ArrayList<AudioRingtoneAdjustBean>) {
        this.ringtones = ringtones
    }

    fun setSnapshotUrl(snapshotUrl: String) {
        this.snapshotUrl = snapshotUrl
    }


    /**
     * Marks the call answered, removes any earlier duration loop so two loops never run at once,
     * stops the ringing, and then starts a fresh one-second duration loop.
     */
    fun answerCall() {
        this.answered = true
        durationTask?.let { mainHandler.removeCallbacks(it) }
        stopRingSound()

        // Integer division truncates, so a call answered at 1000.9 s and sampled at 1002.1 s
        // reports 1002 - 1000 = 2 seconds.
        answerStartTime =  System.currentTimeMillis() / 1000
        // Publishes the elapsed answer time once per second
        durationTask = Runnable {
            val duration = System.currentTimeMillis() / 1000 - answerStartTime
            TPLog.d("DoorbellCall", "answer duration: ${duration}")
            answerDuration.value = duration
            // The runnable reposts itself through the field. After cancelDurationTask nulls the
            // field, a run already in progress finds null and stops the loop.
            durationTask?.let {
                mainHandler.postDelayed(it, 1000)
            }
        }

        // The first run happens on the next looper pass and publishes 0; setting .value is allowed
        // because the runnable runs on the main looper.
        mainHandler.post(durationTask!!)

    }

    /**
     * Starts the ring sound at once and sets soundFinished after the delay, replacing any pending
     * delay. The sound itself is not stopped when the delay ends.
     */
    fun playSoundDelayed(delay: Long) {
        soundTask?.let { mainHandler.removeCallbacks(it) }
        soundTask = Runnable {
            soundFinished.value = true
        }
        SoundPlayManager.playSound(app, ResourceIdsD.ringSound)
        mainHandler.postDelayed(soundTask!!, delay)
    }

    fun startCountDown2(
        millisInFuture: Long,
        countDownInterval: Long,
    ) {
        // Only restarts an existing timer. It cancels the timer first so that new parameters never
        // run beside the old countdown.
        this.countDownTimer?.let {
            it.cancel()
            timerStarted = true
            it.setTPCountDownTimerParams(millisInFuture, countDownInterval)
            it.start()
        }
    }

    /**
     * If the device's voice call mode is 1, the microphone starts in that mode directly. Otherwise
     * it stops the microphone, sends a setting request with value 1, refreshes the current device
     * and restarts the microphone in mode 1.
     */
    fun startVoiceCall() {
        val window: Int = getSelectedWindow2()
        val deviceMic: Int = getCurrentDevice().deviceVoiceCallMode
        if (deviceMic == 1) {
            getWindowController().startMicrophone(window, deviceMic, 0, -1)
            getWindowController().startSpeech(window)
        } else {
            getWindowController().stopMicrophone(window)
            ServiceRegistry.deviceSettingService.devGetIntFromString(getDeviceID2(window), getChannelId4(window), 1)
            refreshCurrentDevice()
            getWindowController().startMicrophone(window, 1, 0, -1)
            getWindowController().startSpeech(window)
        }
    }

    /**
     * Replaces any pending timeout; after timeoutInMillis it publishes true on hangUpTimeout,
     * which observers read through getHangUpTimeout.
     */
    fun scheduleTimeout(timeoutInMillis: Long) {
        timeoutTask?.let { mainHandler.removeCallbacks(it) }

        timeoutTask = Runnable {
            hangUpTimeout.value = true
        }

        mainHandler.postDelayed(timeoutTask!!, timeoutInMillis)
    }

    /**
     * Besides removing the pending post, nulling the field ends the self-reposting loop in
     * answerCall.
     */
    fun cancelDurationTask() {
        durationTask?.let {
            mainHandler.removeCallbacks(it)
            durationTask = null
        }
    }

    /**
     * muted true gives volume 0 and false gives volume 1 on the selected window; afterwards an
     * empty window array and -1 are passed to setForeground.
     */
    fun applyVolume() {
        if (muted) {
            getWindowController().setVolume(getSelectedWindow2(), 0F)
        } else {
            getWindowController().setVolume(getSelectedWindow2(), 1F)
        }
        getWindowController().setForeground(IntArray(0), -1L)
    }

    /**
     * Starts the snapshot download first, then foregrounds the windows from getForegroundWindows
     * at playbackTime2.
     */
    fun initPlayback() {
        downloadSnapshot(snapshotUrl)
        getWindowController().setForeground(getForegroundWindows(), playbackTime2)
        if (getWindowController().getPlayerStatus(
                getSelectedWindow2(),
                false,
                false,
            ).playVolume != 0
        ) {
            getWindowController().setVolume(getSelectedWindow2(), 0F)
            muted = false
        }
    }

    fun setLoadStatus(status: Int) {
        loadStatus.value = status
    }

    /**
     * Starts true; applyVolume reads it to choose between 0 and full volume.
     */
    private var muted = true

    /**
     * In dual mode every selected-window action (talk, volume, hang-up, audio requests) targets
     * the doorbell window, not whichever window the controller has selected.
     */
    override fun getSelectedWindow2(): Int {
        return if (isDualWindowMode) doorbellWindowId else getWindowController().selectedWindow
    }

    /**
     * Removes the pending soundFinished post as well, so it cannot fire after the ring has been
     * stopped by hand.
     */
    fun stopRingSound() {
        soundTask?.let {
            mainHandler.removeCallbacks(it)
            soundTask = null
        }
        SoundPlayManager.stopSound()
    }


    fun cancelTimeoutTask() {
        timeoutTask?.let {
            mainHandler.removeCallbacks(it)
            timeoutTask = null
        }
    }

    /**
     * Does nothing while a timer exists. Ticks are ignored and only onFinish publishes, to
     * countDownFinished. Duration and interval are set later by startCountDown2.
     */
    fun createCountDown() {
        if (countDownTimer != null) {
            return
        }
        timerStarted = false
        countDownTimer = object : AbstractCountDownTimer() {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                countDownFinished.value = true
            }
        }
    }

    fun getAnswerDuration(): LiveData<Long> = answerDuration

    /**
     * Prefers the quality the window manager holds for this device, channel, list type and
     * entrance type; -1 means none is held and falls back to the base class.
     */
    override fun getDefaultQuality2(
        deviceID: String,
        channel: Int,
    ): Int {
        val tpWindowManager = TPWindowManager.getInstance()
        val defaultQuality = tpWindowManager.getDeviceQuality(deviceID, channel, listType3, entranceType)
        if (defaultQuality != -1) {
            return defaultQuality
        }
        return super.getDefaultQuality2(deviceID, channel)
    }

    /**
     * Elvis binds tighter than ||, so this reads (device flag or false) ||
     * hasDualSensorChannels(); it is false while device is null.
     */
    val isDualWindowMode: Boolean
        get() {
            return device?.isSupportDeviceTimeZone ?: false || hasDualSensorChannels()
        }

    fun isSpecialSubType(): Boolean {
        return device?.let {
            UiHelper.isTypeEleven(it.subType)
        } ?: false
    }
    val isSupportMeshCall: Boolean
        get() = device?.isSupportMeshCall ?: false

    fun getSoundFinished(): LiveData<Boolean> = soundFinished

    fun getCloudAudios(): ArrayList<AudioCloudDetailBean> = cloudAudios

    /**
     * Exposes countDownFinished from the countdown timer, not hangUpTimeout from scheduleTimeout.
     */
    fun getTimeoutState(): LiveData<Boolean> = countDownFinished

    fun getHangUpTimeout(): LiveData<Boolean> = hangUpTimeout

    fun getCallId(): Long = mCallId

    fun getRingtones(): ArrayList<AudioRingtoneAdjustBean> = ringtones

    fun getLoadStatus(): LiveData<Int> = loadStatus

    fun getSecondaryWindowId(): Int = secondaryWindowId

    override fun isNeedForegroundUpdate(): Boolean = false

    fun getSnapshotPath(): LiveData<String> = snapshotPath

    /**
     * A microphone recorder creation failure only shows a message. Otherwise, with strategy true,
     * it sets full volume, starts speech and halves the volume coefficient; with strategy false it
     * does nothing.
     */
    fun handleMicrophoneStart(window: Int, strategy: Boolean) {
        if (getWindowController().isMicrophoneRecorderCreateFailure) {
            showDialogMessage(app.getString(StringRes.MICROPHONE_CREATE_FAILED))
        } else if (strategy) {
            TPLog.d(VideoViewModel.getTAG(), "microphone start speech auto in vad mode")
            getWindowController().setVolume(window, 1.0f)
            getWindowController().startSpeech(window)
            getWindowController().setVolumeCoefficient(window, 0.5f)
        }
    }

    fun isAnswered() = answered

    /**
     * Only IPC or NVR devices qualify, and both channel lists must hold exactly two entries; a
     * null list fails because null == 2 is false.
     */
    fun hasDualSensorChannels(): Boolean {
        var ret = false
        device?.let {
            if (it.isIPC || it.isNVR) {
                ret = it.multiSensorChannelID?.size == 2 && it.alternateChannelIDs?.size == 2
            }
        }
        return ret
    }

    /**
     * Like the other device-flag properties here, this reads false until setupVideo has resolved
     * device.
     */
    val isSupportVideoCall: Boolean
        get() {
            return device?.isSupportDualStream ?: false
        }

    val isSupportIntercom: Boolean
        get() {
            return device?.isSupportDeviceStorage?: false
        }

    fun isQuickAudioPlaySupported(deviceBean: DeviceInfo2): Boolean {
        return deviceBean.isSupportQuickAudioPlay
    }

    fun isRemoteQuickAudioPlaySupported(deviceBean: DeviceInfo2): Boolean {
        return deviceBean.isSupportQuickAudioPlayRemoteUserDefine
    }

    /**
     * In dual mode both sensor windows are foregrounded together; this relies on
     * updateWindowConfig having assigned their ids.
     */
    override fun getForegroundWindows(): IntArray {
        return if (isDualWindowMode)
            intArrayOf(doorbellWindowId, secondaryWindowId)
        else super.getForegroundWindows()
    }

    /**
     * Builds quality and video-support arrays index-aligned with deviceIDs and channelIDs. In dual
     * mode it makes one single-channel config for channelIDs[0] and another for channelIDs[1],
     * keeping the returned ids. setupVideo ensures two channel entries in that mode.
     */
    fun updateWindowConfig() {
        val quality = IntArray(deviceIDs.size)
        val support = BooleanArray(deviceIDs.size)
        for (i in deviceIDs.indices) {
            quality[i] = getDefaultQuality2(deviceIDs[i], channelIDs[i])
            support[i] = isSupportVideo(
                deviceIDs[i],
                channelIDs[i],
            )
        }
        // In dual window mode each sensor channel gets its own window
        if (isDualWindowMode) {
            doorbellWindowId = getWindowController().updateSingleWindowConfig(
                1,
                listType3,
                deviceIDs,
                intArrayOf(channelIDs[0]),
                groupIDs,
                quality,
                support,
                playbackTime2,
                64,
            )
            secondaryWindowId = getWindowController().updateSingleWindowConfig(
                1,
                listType3,
                deviceIDs,
                intArrayOf(channelIDs[1]),
                groupIDs,
                quality,
                support,
                playbackTime2,
                64,
            )
        } else {
            // In single mode the returned id is not kept, so doorbellWindowId and
            // secondaryWindowId stay -1.
            getWindowController().updateSingleWindowConfig(
                1,
                listType3,
                deviceIDs,
                channelIDs,
                groupIDs,
                quality,
                support,
                playbackTime2,
                64,
            )
        }
        if (playDuration > 0) {
            playSoundDelayed(playDuration)
        }
    }

    /**
     * Nulling the timer lets a later createCountDown build a new one.
     */
    fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * In dual mode both sensor windows play together instead of only the selected one.
     */
    override fun playSelected() {
        if (isDualWindowMode) {
            getWindowController().play(intArrayOf(doorbellWindowId, secondaryWindowId))
        } else {
            super.playSelected()
        }
    }

    /**
     * Asks for the cloud voice list with page token "1". On success it appends the ringtones and
     * fetches cloud details for their audio ids; on failure it shows the network error. Either way
     * it chains to loadAudioDeviceSettings when remote quick play is supported, or else reports
     * status 1.
     */
    fun loadRingtoneList() {
        ServiceRegistry.deviceSettingService.devCloudReqGetCloudVoiceListByPage(
            isOverTime = true,
            pageToken = "1",
            object : ResultCallback<List<AudioRingtoneAdjustBean>> {
                override fun onRequest() {
                    setLoadStatus(0)
                }

                override fun callback(
                    code: Int,
                    res: List<AudioRingtoneAdjustBean>?,
                    error: String?,
                ) {
                    if (code == 0) {
                        // A null result is treated as an empty list, so success with no data adds
                        // nothing and requests details for no ids.
                        ringtones.addAll(res.orEmpty())
                        val ids =
                            res.orEmpty().map { it.audioID }.toList()
                        loadCloudAudios(ids)
                    } else {
                        showDialogMessage(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(code),
                            null,
                        )
                    }
                    if (isRemoteQuickAudioPlaySupported(getCurrentDevice())) {
                        loadAudioDeviceSettings()
                    } else {
                        setLoadStatus(1)
                    }
                }
            },
        )
    }

    /**
     * Always ends with status 1, success or not. The cloud details requested here arrive
     * separately, so cloudAudios may still be filling after status 1 is published.
     */
    fun loadAudioDeviceSettings() {
        ServiceRegistry.deviceSettingService.devCloudReqGetCloudVoiceListByPage(
            isOverTime = false,
            callback = object : ResultCallback<List<AudioRingtoneAdjustBean>> {
                override fun onRequest() {}

                override fun callback(
                    code: Int,
                    res: List<AudioRingtoneAdjustBean>?,
                    error: String?,
                ) {
                    if (code == 0) {
                        ringtones.addAll(res.orEmpty())
                        val ids =
                            res.orEmpty().map { it.audioID }.toList()
                        loadCloudAudios(ids)
                    } else {
                        showDialogMessage(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(code),
                            null,
                        )
                    }

                    setLoadStatus(1)
                }
            },
        )
    }

    /**
     * After base handling, starts a 60 s countdown for a cheap battery doorbell the first time
     * channel status 2 arrives. Because the interval is also 60000, only one tick occurs before
     * finish. In dual mode only the doorbell window's status counts.
     */
    override fun handleChannelStatus(window: Int, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        super.handleChannelStatus(window, playerAllStatus)
        device?.let {
            var show = playerAllStatus.channelStatus == 2 && it.isCheapBatteryDoorbell && !timerStarted
            if (isDualWindowMode) {
                show = show && window == doorbellWindowId
            }
            if (show) {
                startCountDown2(
                    60000,
                    60000,
                )
            }
        }
    }

    /**
     * Only callback state 5 publishes the path. postValue is used, which may be called from any
     * thread, unlike setting .value.
     */
    fun downloadSnapshot(snapshotUrl: String) {
        val photoDownloadBean = TPDownloadManager.requestAesPhotoNoKey(
            snapshotUrl,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    state: Int,
                    progress: Int,
                    errorCode: Long,
                    currentPath: String,
                    taskID: Long,
                ) {
                    if (state == 5) {
                        snapshotPath.postValue(currentPath)
                    }
                }
            },
        )
        // Only positive request ids are recorded for cancellation in onCleared.
        if (photoDownloadBean.reqId > 0) {
            downloadRequestIds.add(photoDownloadBean.reqId.toLong())
        }
    }

    /**
     * Picks the cloud voice list when the device supports remote system quick play, or the
     * device's audio library otherwise; both paths set loadStatus.
     */
    fun loadRingtones() {
        if (getCurrentDevice().isSupportQuickAudioPlayRemoteSystem) {
            loadRingtoneList()
        } else {
            loadAudioLibList()
        }
    }

    override fun setupVideo(
        deviceIDs: Array<String>,
        channelIDs: IntArray,
        groupIDs: Array<String>,
        focusWindow: Int,
        videoConfigureBean: VideoConfigureBean,
        alwaysCreate: Boolean,
        playbackTime: Long,
        entranceType: PlayEntranceType,
    ) {
        // The device is resolved from the first device and channel and then drives dual mode, the
        // entrance type and the countdown.
        device = ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceIDs[0], channelIDs[0], focusWindow)
        val newEntranceType = if (device?.isBatteryDoorbell == true) PlayEntranceType.BatteryDoorbellHome else PlayEntranceType.Home
        DeviceListManagerProvider.getDeviceListManager().setDeviceListener(focusWindow, newEntranceType)
        // Every window shows the resolved device
        val windowDeviceIDs = Array<String>(deviceIDs.size) { device?.devID ?: "" }
        device?.let {
            if (it.isCheapBatteryDoorbell) {
                createCountDown()
            }
        }
        // Dual mode swaps in the device's two sensor channels, or [-1, -1] when it has none, so
        // updateWindowConfig can always index 0 and 1.
        super.setupVideo(
            windowDeviceIDs,
            if (isDualWindowMode) device?.doubleSensorChannelID
                ?: intArrayOf(
                    -1,
                    -1,
                ) else channelIDs,
            groupIDs,
            focusWindow,
            videoConfigureBean,
            alwaysCreate,
            playbackTime,
            newEntranceType,
        )
        detectDoorbellDevice()
    }

    /**
     * Details are appended only on success; failures are dropped without a message. The request is
     * bound to viewModelScope.
     */
    fun loadCloudAudios(fileIdList: List<String>) {
        ServiceRegistry.deviceSettingService.devCloudReqGetAudioCloudDetails(
            viewModelScope,
            fileIdList,
            object : ResultCallback<List<AudioCloudDetailBean>?> {
                override fun onRequest() {
                }

                override fun callback(code: Int, res: List<AudioCloudDetailBean>?, error: String?) {
                    if (code == 0) {
                        cloudAudios.addAll(res.orEmpty())
                    }
                }
            }
        )
    }

    /**
     * Sends the hang-up request for the selected window; HangUpCallback ignores the result.
     */
    fun hangUpDoorbellRing() {
        val window: Int = getSelectedWindow2()
        ServiceRegistry.deviceSettingService.devReqSetStringCallback(
            getDeviceID2(window),
            getChannelId4(window),
            getListType3(),
            HangUpCallback(),
            "DoorbellCallViewModel_devReqHangUpDoorbellRing"
        )
    }


    class HangUpCallback : SimpleCallback {
        override fun onLoading() {
        }

        override fun onFinish(code: Int) {
        }
    }

    /**
     * Negative channel ids are clamped to 0 (for example, -1 becomes 0) for both the share name
     * lookup and the visitor record call, which carries mCallId and the status string.
     */
    fun reportCallStatus(callStatus: String){
        val device = getCurrentDevice()
        val shareUrl = getShareService().getShareDisplayName(device.cloudDeviceID, Math.max(device.channelID, 0),false)
        val service: VisitorManageService = ServiceRegistry.visitorManageService
        service.cloudSearchVisitorRecords(device.cloudDeviceID, Math.max(device.channelID, 0), mCallId, callStatus, shareUrl, DeviceTypeNames.getDeviceTypeName(device.subType),"DoorbellCallViewModel_cloudReqModifyCallStatus", CallStatusCallback())
    }

    class CallStatusCallback : ResponseCallback<String> {
        override fun onRequest() {
        }

        override fun callback(code: Int, res: String, error: String) {
        }

    }
    class HangUpRequestCallback : SimpleCallback {
        override fun onLoading() {
        }

        override fun onFinish(code: Int) {
        }
    }

    /**
     * The preview type is chosen per mode after base initialization, so isDualWindowMode must
     * already be settled by setupVideo.
     */
    override fun initWindowController() {
        super.initWindowController()
        if (isDualWindowMode) {
            getWindowController().setPreviewType(2, true)
        } else {
            getWindowController().setPreviewType(0, false)
        }
    }

    /**
     * Audio type 4 is sent as type 2 and any other type as 1. The cloud entry passed along is the
     * last one matching the audio id with a non-null voice URL, and it may be null.
     */
    @SuppressLint("NewApi")
    fun playAudioFromLibrary(audioBean: AudioRingtoneAdjustBean) {
        val window: Int = getSelectedWindow2()
        val type: Int = if (audioBean.audioType == 4) {
            2
        } else {
            1
        }
        // The last matching cloud entry with a voice URL is used
        val cloudAudio = cloudAudios.lastOrNull {
            it.fileId == audioBean.audioID && null != it.voiceUrl
        }
        ServiceRegistry.deviceSettingService.devReqSetAudioCloudDetail(
            getDeviceID2(window),
            getChannelId4(window),
            getListType3(),
            audioBean.audioID,
            type,
            cloudAudio,
            object : SimpleCallback {
                override fun onLoading() {
                    showDialogMessage("", false, null, null)
                }

                // The first call acts on the dialog opened in onLoading, and the result message
                // follows. loadStatus becomes 2 whether playback succeeded or failed.
                override fun onFinish(code: Int) {
                    showDialogMessage(null, true, null, null)
                    if (code == 0) {
                        showDialogMessage(
                            null,
                            false,
                            app.getString(StringRes.AUDIO_PLAY_SUCCESS),
                            null,
                        )
                    } else {
                        showDialogMessage(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(code),
                            null,
                        )
                    }
                    setLoadStatus(2)
                }
            },
            "DoorbellCallViewModel_devReqPlayAudioOfAudioLib",
        )
    }

    /**
     * Sends opCode for the selected window; CallOperationCallback ignores the result.
     */
    fun sendCallOperation(opCode: Int) {
        val window: Int = getSelectedWindow2()
        ServiceRegistry.deviceSettingService.devReqSetIntsFive(
            viewModelScope,
            getDeviceID2(window), getChannelId4(window), getListType3(), opCode, CallOperationCallback(),
            )
    }
    /**
     * Undoes handleMicrophoneStart: it stops speech, restores the volume coefficient from 0.5 to
     * 1.0 and stops the microphone.
     */
    override fun resetPlayer(){
        val window: Int = getSelectedWindow2()
        getWindowController().stopSpeech(window)
        getWindowController().setVolumeCoefficient(window, 1.0f)
        getWindowController().stopMicrophone(window)
    }
    class CallOperationCallback : SimpleCallback {
        override fun onLoading() {
        }

        override fun onFinish(code: Int) {

        }
    }

    /**
     * Parses the device's audio library JSON and keeps entries whose numeric audio id is at least
     * 13056: id "13055" is dropped and "13056" is kept. A null parse gives an empty list; the
     * chaining then matches loadRingtoneList.
     */
    @SuppressLint( "NewApi")
    fun loadAudioLibList() {
        val window: Int = getSelectedWindow2()
        ServiceRegistry.deviceSettingService.devReqSetBoolStringsCallback(
            getDeviceID2(window), getChannelId4(window), getListType3(), false, object : FinishCallback {
                override fun onLoading() {
                    setLoadStatus(0)
                }

                override fun onFinish(code: Int, res: String?) {
                    if (code == 0) {
                        val respAudioDevPreListBean: RespAudioDevPreListBean? = TPGson.fromJson(res, RespAudioDevPreListBean::class.java)
                        (respAudioDevPreListBean?.transTo() ?: ArrayList())
                            .filter { (it.audioID).toInt() >= 13056 }
                            .let {
                                ringtones.addAll(it)
                            }
                    } else {
                        showDialogMessage(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(code),
                            null,
                        )
                    }
                    if (isRemoteQuickAudioPlaySupported(getCurrentDevice())) {
                        loadAudioDeviceSettings()
                    } else {
                        setLoadStatus(1)
                    }
                }
            },
            "DoorbellCallViewModel_devReqGetAudioLibList"
        )
    }

    /**
     * Cancels the recorded downloads, removes every pending ring, timeout and duration task from
     * mainHandler, and stops the countdown, so no LiveData is set after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        TPDownloadManager.cancelHttpAndPlaybackRequests(downloadRequestIds)
        downloadRequestIds.clear()
        mainHandler.removeCallbacksAndMessages(null)
        stopCountDown()
    }



    /**
     * The hang-up request for the selected window runs in viewModelScope, and
     * HangUpRequestCallback ignores its result.
     */
    fun requestHangUpCall() {
        val window: Int = getSelectedWindow2()
        ServiceRegistry.deviceSettingService.devReqGetIntCallbackC(
            viewModelScope,
            getDeviceID2(window), getChannelId4(window), getListType3(), HangUpRequestCallback(),
        )
    }
}
