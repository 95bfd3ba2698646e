/*
 * Manages one device channel's network speakers for the UI: it fetches the speaker list and
 * volumes, sets volume, mute and names, and starts speech or audition through an IPC player. Call
 * setDevice first, because every request reads the cached deviceId, channelId and mac. A shared
 * 60-second countdown drives both local recording to recordPath and playback of that file. The IPC
 * player's status updates settle the pending speech or audition flags into the isSpeaking and
 * isVideoPlaying state. Results reach observers through LiveData fields, and toasts and loading go
 * through updateBaseUIState.
 */
package app.devicelist2

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.constants.StoragePaths
import app.resources.R
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean
import com.jaltatia.devicelistmanagerexport.bean.StartNetworkSpeakerAuditionResponse
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.timer.AbstractCountDownTimer
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import java.io.File
import kotlin.math.roundToInt
import tracelog.MethodTrace

/**
 * The view model is itself the listener handed to each TPMediaPlayerV2 it creates, so the end of
 * playback arrives in onVideoFinished.
 */
class NetworkSpeakerViewModel : BaseUiViewModel(), TPMediaPlayerV2.OnVideoChangeListener {

    /**
     * Filled by setDevice and read by every request below; until then they hold empty or -1
     * values.
     */
    private var deviceId: String = ""
    private var deviceNumber: Long = 0
    private var device: DeviceForList? = null
    /**
     * Nothing in this class assigns this again, so the device lookup always passes -1.
     */
    private var deviceType: Int = -1
    private var channelId = -1
    /**
     * Identifies the device for initIpcPlayer and startSpeakerSpeech; it is empty when setDevice
     * finds no device.
     */
    private var mac: String = ""

    /**
     * Speaker and volume lists are published as copies made with toMutableList, taken from either
     * a fetch result or the manager's cached lists.
     */
    private val speakerListLive = MutableLiveData<List<NetworkSpeakerInfoBean>>()
    private val volumeListLive = MutableLiveData<List<NetworkSpeakerVolumeBean>>()
    private val durationLive = MutableLiveData<Int>()
    /**
     * True while the recorded file is playing back, which is separate from recordingLive (true
     * while recording).
     */
    private val recordingState = MutableLiveData<Boolean>()
    private val busyLive = MutableLiveData<Boolean>()
    private val volumeLive = MutableLiveData<Int>()
    private val speakerMicLive = MutableLiveData<Boolean>()
    private val micStoppedLive = MutableLiveData<Boolean>()
    private val recordingLive = MutableLiveData<Boolean>()
    private val renameResultLive = MutableLiveData<Boolean>()
    private val videoPlayingLive = MutableLiveData<Boolean>()
    private val countdownLive = MutableLiveData<Int>()
    private val recordEnoughLive = MutableLiveData<Boolean>()
    /**
     * Public because SpeakerStatusCallback writes the Boolean result of a mute request into it.
     */
    val loadingLive = MutableLiveData<Boolean>()

    /**
     * Length of the last recording in seconds, set by stopRecording; it keeps its old value when
     * the file is missing.
     */
    private var recordDuration: Float = 0f
    /**
     * The speakTime of the last playback started by toggleRecording.
     */
    private var lastSpeakTime: Long = 0


    /**
     * Set from IPC status updates: isSpeaking for live speech, isVideoPlaying for a file audition.
     */
    private var isSpeaking: Boolean = false
    private var isVideoPlaying: Boolean = false
    /**
     * Set by startSpeakerMicrophone and cleared by startSpeakerSpeech; updateStatus reads them to
     * decide which active state a connection turns into.
     */
    private var isSpeakPending: Boolean = false
    private var isAuditionPending: Boolean = false

    /**
     * ipcPlayer streams to the speakers; mediaPlayer records and plays the local file and is
     * created lazily by initMediaPlayer.
     */
    private var ipcPlayer: IPCMediaPlayer? = null
    private var mediaPlayer: TPMediaPlayerV2? = null

    /**
     * One timer serves recording and playback, so each start resets its length: 60 s for recording
     * and the clip length for playback.
     */
    private val recordTimer = object : AbstractCountDownTimer(60 * 1000L, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            MethodTrace.enter(72330)
            // Whole seconds left, rounded down: 59,500 ms shows 59.
            countdownLive.value = (millisUntilFinished / 1000).toInt()

            MethodTrace.exit(72330)
        }

        override fun onFinish() {
            MethodTrace.enter(72340)
            // When the timer runs out during recording, the recording is stopped and kept; during
            // playback only the playing flag is cleared.
            if (recordingLive.value == true) {
                stopRecording(false)
            } else if (recordingState.value == true) {
                recordingState.value = false
            }

            MethodTrace.exit(72340)
        }
    }


    companion object {

        /**
         * One fixed path shared by every instance, so a new recording takes the place of the
         * previous one.
         */
        val recordPath: String = StoragePaths.ROOT_DIR + File.separator + "audios/tempSoundRecord.alaw"


        fun getPath(): String {
            MethodTrace.enter(72321)
            val path = recordPath

            MethodTrace.exit(72321)
            return path
        }
    }

    /**
     * Bind to a device channel and cache its device info.
     */
    fun setDevice(deviceId: String, channelId: Int) {
        // Stores the ids and looks up the cached device; mac and deviceNumber fall back to "" and
        // 0 when the lookup returns null.
        MethodTrace.enter(72764)
        this.deviceId = deviceId
        this.channelId = channelId
        device = ServiceLocator.getDeviceListService().getDeviceByIdAndChannel(deviceId, deviceType, channelId)
        mac = device?.mac ?: ""
        deviceNumber = device?.deviceID ?: 0
        MethodTrace.exit(72764)
    }

    /**
     * Request the device for speakers installed in it. 获取设备下的PMS200列表信息
     */
    @SuppressLint("NewApi")
    fun loadNetworkSpeakers() {
        MethodTrace.enter(72814)
        // busyLive is true for the whole request, and it is cleared before the result is handled.
        DeviceListManagerProvider.getDeviceListManager().fetchSpeakerInfos(viewModelScope, deviceId, channelId, device?.isSupportGetDevInfoDynamic ?: false, object : ResponseCallback<List<NetworkSpeakerInfoBean>> {
            override fun onRequest() {
                MethodTrace.enter(72552)
                busyLive.value = true

                MethodTrace.exit(72552)
            }

            override fun callback(code: Int, data: List<NetworkSpeakerInfoBean>, errorDetail: String) {
                MethodTrace.enter(72566)
                handleResult(code, data, errorDetail)

                MethodTrace.exit(72566)
            }

            private fun handleResult(code: Int, data: List<NetworkSpeakerInfoBean>, errorDetail: String) {
                MethodTrace.enter(72565)
                busyLive.value = false
                if (code == 0) {
                    // On success the list is published, then the volumes for those same speakers
                    // are fetched in list order.
                    speakerListLive.value = data.toMutableList()

                    val chnIds = ArrayList<String>()
                    for (speakerInfo in data) {
                        chnIds.add(speakerInfo.getChnId())
                    }
                    loadSpeakerVolumes(chnIds)
                } else {
                    // A failed fetch leaves the previous list in place and only shows the error.
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
                MethodTrace.exit(72565)
            }
        })
        MethodTrace.exit(72814)
    }

    /**
     * Load the volumes of the given speakers.
     */
    fun loadSpeakerVolumes(speakers: List<String>) {
        MethodTrace.enter(72824)
        // Only code 0 replaces the volume list; any other code shows the network error text.
        DeviceListManagerProvider.getDeviceListManager().fetchVolumes(viewModelScope, deviceId, channelId, speakers, object : ResponseCallback<List<NetworkSpeakerVolumeBean>> {
            fun handleResult(code: Int, data: List<NetworkSpeakerVolumeBean>, detail: String) {
                MethodTrace.enter(72401)
                if (code == 0) {
                    volumeListLive.value = data.toMutableList()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }

                MethodTrace.exit(72401)
            }

            override fun callback(code: Int, data: List<NetworkSpeakerVolumeBean>, errorDetail: String) {
                MethodTrace.enter(72409)
                handleResult(code, data, errorDetail)

                MethodTrace.exit(72409)
            }
        })
        MethodTrace.exit(72824)
    }

    /**
     * Get an existing speaker via speakerID, or an empty one. 根据speakerID获取存在的Speaker
     */
    @SuppressLint("NewApi")
    fun findSpeakerById(speakerId: String): NetworkSpeakerInfoBean {
        MethodTrace.enter(72785)
        // Searches the manager's cached list, not speakerListLive, so it can find speakers before
        // anything has been published.
        val speakerList = DeviceListManagerProvider.getDeviceListManager().getSpeakerInfos()
        for (speakerInfo in speakerList) {
            if (speakerInfo.id == speakerId) {
                MethodTrace.exit(72785)
                return speakerInfo
            }
        }

        MethodTrace.exit(72785)
        // A speaker that is not found gives a new empty bean, never null.
        return NetworkSpeakerInfoBean()
    }

    /**
     * Get names of speakers whose id in `speaker` 根据ID列表获取存在的Speaker的Names
     */
    @SuppressLint("NewApi")
    fun getSpeakerNames(speaker: ArrayList<String>): ArrayList<String> {
        MethodTrace.enter(72809)
        val names = ArrayList<String>()
        // Matches the given ids against each speaker's chnId in the published list, so it returns
        // an empty list until a list has been published.
        getSpeakerList().value?.let {
            for (speakerInfo in it) {
                if (speaker.contains(speakerInfo.getChnId())) {
                    names.add(speakerInfo.getDecodeName())
                }
            }
        }

        MethodTrace.exit(72809)
        return names
    }


    /**
     * Get volume of a speaker 获取Speaker的音量
     */
    @SuppressLint("NewApi")
    fun getSpeakerVolume(speakerID: String): Int {
        MethodTrace.enter(72797)
        val volumeList = DeviceListManagerProvider.getDeviceListManager().getSpeakerVolumes()
        for (volumeBean in volumeList) {
            // Matches on chn, not id; a missing speaker returns 0, the same as a real volume of 0.
            if (volumeBean.chn == speakerID) {
                val volume = volumeBean.volume.toIntSafe()

                MethodTrace.exit(72797)
                return volume
            }
        }

        MethodTrace.exit(72797)
        return 0
    }

    fun refreshSpeakerData() {
        MethodTrace.enter(72778)
        // Republishes the manager's cached speaker and volume lists without a network request.
        speakerListLive.value = DeviceListManagerProvider.getDeviceListManager().getSpeakerInfos().toMutableList()
        volumeListLive.value = DeviceListManagerProvider.getDeviceListManager().getSpeakerVolumes().toMutableList()

        MethodTrace.exit(72778)
    }

    fun setSpeakerMute(speakerID: String, mute: Boolean = true) {
        MethodTrace.enter(72875)
        // The mute flag becomes the callback's showLoading, so the spinner shows only when mute is
        // true; the Boolean result goes to loadingLive.
        DeviceListManagerProvider.getDeviceListManager().fetchBoolean(viewModelScope, deviceId, speakerID, channelId, SpeakerStatusCallback(mute, this))
        MethodTrace.exit(72875)
    }

    fun loadDeviceVolume() {
        MethodTrace.enter(72886)
        // Reads the device's own volume into volumeLive, with a loading spinner around the
        // request.
        DeviceListManagerProvider.getDeviceListManager().fetchIntAsync(viewModelScope, deviceId, channelId, object : ResponseCallback<Int> {
            override fun onRequest() {
                MethodTrace.enter(72369)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72369)
            }

            override fun callback(result: Int, data: Int, detail: String) {
                MethodTrace.enter(72383)
                handleResult(result, data, detail)

                MethodTrace.exit(72383)
            }

            private fun handleResult(result: Int, data: Int, detail: String) {
                MethodTrace.enter(72379)
                updateBaseUIState(dismissLoading = true)
                if (result != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                } else {
                    volumeLive.value = data
                }
                MethodTrace.exit(72379)
            }
        })
        MethodTrace.exit(72886)
    }

    fun setSpeakerVolume(speakIdList: List<String>, volume: Int, showSuccessTip: Boolean) {
        MethodTrace.enter(72828)
        DeviceListManagerProvider.getDeviceListManager().fetchIntValue(viewModelScope, deviceId, channelId, volume, speakIdList, object : ResponseCallback<Int> {
            override fun onRequest() {
                MethodTrace.enter(72445)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72445)
            }

            override fun callback(result: Int, data: Int, detail: String) {
                MethodTrace.enter(72460)
                handleResult(result, data, detail)

                MethodTrace.exit(72460)
            }

            private fun handleResult(result: Int, data: Int, detail: String) {
                MethodTrace.enter(72453)
                updateBaseUIState(dismissLoading = true)
                if (result == 0) {
                    // After success the volume list is reloaded from the manager's cache, because
                    // this callback's data is a failure count, not volumes.
                    volumeListLive.value = DeviceListManagerProvider.getDeviceListManager().getSpeakerVolumes().toMutableList()
                }

                // Type 2 selects the volume texts; for example, 1 failure out of 3 speakers gives
                // the partial-failure text formatted with 1.
                val errorText = getErrorText(speakIdList.size, data, 2, result)
                // The success tip needs both a zero result and zero failures; anything else toasts
                // errorText.
                if (result == 0 && data == 0) {
                    if (showSuccessTip) {
                        updateBaseUIState(toastMessage = BaseApplication.BASEINSTANCE.getString(R.string.playback_set_success))
                    }
                } else {
                    updateBaseUIState(toastMessage = errorText)
                }
                MethodTrace.exit(72453)
            }

        })

        MethodTrace.exit(72828)
    }

    fun adjustVolume(volume: Int) {
        MethodTrace.enter(72883)
        // Sends a volume through setSpeakerSettings; only a failure is reported, and no LiveData
        // changes.
        DeviceListManagerProvider.getDeviceListManager().setSpeakerSettings(viewModelScope, deviceId, channelId, volume, object : LoadCallback {
            override fun onLoading() {
                MethodTrace.enter(72474)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72474)
            }

            override fun onFinish(result: Int) {
                MethodTrace.enter(72481)
                updateBaseUIState(dismissLoading = true)
                if (result != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                }

                MethodTrace.exit(72481)
            }
        })
        MethodTrace.exit(72883)
    }

    fun startSpeakerAudition(speakIdList: List<String>, showSuccessTip: Boolean = false) {
        MethodTrace.enter(72834)
        DeviceListManagerProvider.getDeviceListManager().startSpeakerAudition(viewModelScope, deviceId, channelId, speakIdList, object : ResponseCallback<StartNetworkSpeakerAuditionResponse> {
            override fun onRequest() {
                MethodTrace.enter(72492)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72492)
            }

            override fun callback(result: Int, data: StartNetworkSpeakerAuditionResponse, errorDetail: String) {
                MethodTrace.enter(72508)
                handleResult(result, data, errorDetail)

                MethodTrace.exit(72508)
            }

            private fun handleResult(result: Int, data: StartNetworkSpeakerAuditionResponse, errorDetail: String) {
                MethodTrace.enter(72505)
                if (result == 0) {
                    // The audition duration is published only on success.
                    durationLive.value = data.duration
                }

                if (result == 0 && showSuccessTip) {
                    // On success with a tip, the loading text is swapped for the success text
                    // instead of being dismissed.
                    updateBaseUIState(loadingMessage = BaseApplication.BASEINSTANCE.getString(R.string.ipc_pms_200_audition_success))
                } else {
                    updateBaseUIState(dismissLoading = true)
                }

                // Type 3 selects the audition texts; failDeviceNum is the count of speakers that
                // failed.
                val errorText = getErrorText(speakIdList.size, data.failDeviceNum, 3, result)
                if (result != 0 || data.failDeviceNum != 0) {
                    updateBaseUIState(toastMessage = errorText)
                }
                MethodTrace.exit(72505)
            }

        })
        MethodTrace.exit(72834)
    }

    fun startSpeakerSpeech(speakIdList: List<String>, micType: Int, fileUrl: String?) {
        MethodTrace.enter(72859)
        // Both flags are cleared so that only the mode chosen in startSpeakerMicrophone is pending
        // when the IPC status arrives.
        isAuditionPending = false
        isSpeakPending = false
        DeviceListManagerProvider.getDeviceListManager().fetchNetworkSpeaker(viewModelScope, mac, channelId, speakIdList, object : ResponseCallback<List<String>> {
            override fun onRequest() {
                MethodTrace.enter(72521)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72521)
            }

            override fun callback(result: Int, data: List<String>, errorDetail: String) {
                MethodTrace.enter(72542)
                handleResult(result, data, errorDetail)

                MethodTrace.exit(72542)
            }

            private fun handleResult(result: Int, data: List<String>, errorDetail: String) {
                MethodTrace.enter(72539)
                updateBaseUIState(dismissLoading = true)
                // data lists the speakers that accepted; for example, 4 requested and 3 returned
                // gives failNum 1.
                val failNum = speakIdList.size - data.size
                val errorText = getErrorText(speakIdList.size, failNum, 1, result)
                if (result != 0 || failNum != 0) {
                    updateBaseUIState(toastMessage = errorText)
                }

                // The microphone starts for the accepted speakers unless every one failed; with 4
                // requested and 0 returned, failNum 4 equals the size and nothing starts.
                if (result == 0 && failNum != speakIdList.size) {
                    startSpeakerMicrophone(micType, fileUrl ?: "", data)
                }
                MethodTrace.exit(72539)
            }

        })
        MethodTrace.exit(72859)
    }

    /**
     * Update the name of Speaker 根据参数和ID修改Speaker的Name
     */
    fun renameSpeaker(speakerID: String, name: String) {
        MethodTrace.enter(72870)
        // renameResultLive gets true or false for each finished request, so observers see failures
        // too.
        DeviceListManagerProvider.getDeviceListManager().updateSpeakerName(viewModelScope, deviceId, speakerID, channelId, name, object : LoadCallback {
            override fun onLoading() {
                MethodTrace.enter(72417)
                updateBaseUIState(loadingMessage = "")

                MethodTrace.exit(72417)
            }

            override fun onFinish(result: Int) {
                MethodTrace.enter(72427)
                updateBaseUIState(dismissLoading = true)
                if (result == 0) {
                    renameResultLive.value = true
                } else {
                    renameResultLive.value = false
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                }

                MethodTrace.exit(72427)
            }
        })
        MethodTrace.exit(72870)
    }

    /**
     * Start the speaker microphone on the IPC player; with a file url the file is played
     * as an audition, otherwise a live speech starts.
     */
    fun startSpeakerMicrophone(likeSpeechIndex: Int, likeSpeechUrl: String, speaker: List<String>) {
        MethodTrace.enter(72845)
        // Any local playback is stopped first.
        if (recordingState.value == true) {
            stopPlayback()
        }

        // A non-empty url means a file audition and prepares mediaPlayer; an empty url means live
        // speech.
        if (!TextUtils.isEmpty(likeSpeechUrl)) {
            initMediaPlayer(BaseApplication.BASEINSTANCE.baseContext)
            isAuditionPending = true
        } else {
            isSpeakPending = true
        }

        // Speaker ids travel as strings but the player takes ints, so each one is converted with
        // toIntSafe.
        val ids = speaker.map { it.toIntSafe() }.toIntArray()

        // Nothing happens if initIpcPlayer has not run, because ipcPlayer is still null.
        ipcPlayer?.startSpeakerMicroPhone(likeSpeechIndex, TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), likeSpeechUrl, ids)
        MethodTrace.exit(72845)
    }

    /**
     * Stop the speaker microphone 停止Speaker的麦克
     */
    fun stopSpeakerMicrophone() {
        MethodTrace.enter(72850)
        // Resets only the speaking state; the pending flags are left as they are.
        ipcPlayer?.stopSpeakerMicrophone()
        isSpeaking = false
        micStoppedLive.value = true
        speakerMicLive.value = false

        MethodTrace.exit(72850)
    }

    /**
     * Create the IPC player of the device channel and listen to its status.
     */
    fun initIpcPlayer(context: Context) {
        MethodTrace.enter(72770)
        // Replaces any earlier player with one for the cached mac and channel, then attaches the
        // status listener to it.
        ipcPlayer = IPCMediaPlayer(context, mac, -1, false, channelId)
        bindVideoListener()

        MethodTrace.exit(72770)
    }

    /**
     * 绑定 IPC 消息
     *
     * Tracks the speaking and audition state from the IPC player's status updates.
     */
    fun bindVideoListener() {
        MethodTrace.enter(72775)
        // Only updateStatus has logic; the other callbacks are empty apart from tracing.
        ipcPlayer?.videoViewChangeListener = object : IPCMediaPlayer.OnVideoChangeListener {

            override fun onVideoViewAdd(tpTextureGLRenderView: TPTextureGLRenderView, ipcMediaPlayer: IPCMediaPlayer) {
                MethodTrace.enter(72578)
                MethodTrace.exit(72578)
            }

            override fun onMapViewAdd(robotMapView: RobotMapView, ipcMediaPlayer: IPCMediaPlayer) {
                MethodTrace.enter(72581)
                MethodTrace.exit(72581)
            }

            override fun onVideoProgressUpdate(progress: Long) {}

            override fun onDataReceived() {}

            override fun onRestartPlay() {}

            override fun onVideoViewRemove() {}

            override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
                MethodTrace.enter(72586)
                MethodTrace.exit(72586)
            }

            override fun onRecording(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
                MethodTrace.enter(72588)
                MethodTrace.exit(72588)
            }

            override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
                MethodTrace.enter(72607)
                // Each branch below is chosen by channelStatus and playerStatus; unmatched
                // combinations fall to the final reset.
                val channelStatus = playerAllStatus.channelStatus
                // 1: connecting, 2: connected, 5: failed with a finish reason, 6: interrupted
                if (channelStatus == 1 && playerAllStatus.playerStatus == 1) {
                    updateBaseUIState(loadingMessage = "")
                } else if (channelStatus == 2 || (playerAllStatus.playerStatus == 2 && channelStatus != 5 && channelStatus != 6)) {
                    if (isSpeakPending) {
                        isSpeaking = true
                        speakerMicLive.value = true
                        micStoppedLive.value = false
                    } else if (isAuditionPending) {
                        isVideoPlaying = true
                        // On an audition start this posts false; an interruption later posts true.
                        videoPlayingLive.value = false
                    }
                    updateBaseUIState(dismissLoading = true)
                } else if (channelStatus == 5) {
                    updateBaseUIState(dismissLoading = true, toastMessage = getFinishReasonText(playerAllStatus.channelFinishReason, playerAllStatus.channelFinishCode))
                    if (isSpeaking) {
                        isSpeaking = false
                        micStoppedLive.value = true
                    } else if (isVideoPlaying) {
                        isVideoPlaying = false
                    }
                } else if (channelStatus == 6) {
                    if (isSpeaking) {
                        isSpeaking = false
                        micStoppedLive.value = true
                    } else if (isVideoPlaying) {
                        isVideoPlaying = false
                        videoPlayingLive.value = true
                        updateBaseUIState(toastMessage = BaseApplication.BASEINSTANCE.getString(R.string.ipc_speaker_audition_paused))
                    }
                } else {
                    // Any other status clears loading and both active states.
                    updateBaseUIState(dismissLoading = true)
                    isSpeaking = false
                    isVideoPlaying = false
                }
                MethodTrace.exit(72607)
            }
        }
        MethodTrace.exit(72775)
    }

    /**
     * Start record
     */
    fun startRecording() {
        MethodTrace.enter(72919)
        initMediaPlayer(BaseApplication.BASEINSTANCE.baseContext)
        // Records into recordPath with fixed format arguments; the 8000 here matches the rate
        // stopRecording passes to calcRecordDuration.
        mediaPlayer?.soundRecordStart("file://$recordPath", 210, 8000, 16, 1)
        recordingLive.value = true
        // The shared timer caps recording at 60 s, and onFinish then calls stopRecording(false).
        recordTimer.setTPCountDownTimerParams(60 * 1000L, 1000L)
        recordTimer.start()

        MethodTrace.exit(72919)
    }

    /**
     * Toggle playback of the recorded audio.
     */
    fun toggleRecording(speakTime: Long) {
        MethodTrace.enter(72931)
        // Starts playback when more time than the clip length has passed since the last start, or
        // when recordingState is false. Example: a 2.0 s clip started at 10,000 and a press at
        // 11,500 gives 1,500 ≤ 2,000, so a press during playback stops it. A null state does not
        // count as false.
        if ((speakTime - lastSpeakTime).toFloat() > recordDuration * 1000 || recordingState.value == false) {
            startRecordPlayback()
            lastSpeakTime = speakTime
        } else {
            stopPlayback()
        }
        MethodTrace.exit(72931)
    }

    /**
     * Stop record
     */
    fun stopRecording(cancel: Boolean) {
        MethodTrace.enter(72926)
        // The player is released and set to null, so the next record or playback call creates a
        // new one.
        mediaPlayer?.soundRecordStop()
        mediaPlayer?.release()
        mediaPlayer = null
        recordTimer.cancel()
        // When cancel is true, recordingLive is left unchanged.
        if (!cancel) {
            recordingLive.value = false
        }
        val file = File(recordPath)
        if (file.exists()) {
            // For example, a file of 16,000 bytes at 8000 gives 2.0 s.
            recordDuration = calcRecordDuration(8000, file.length())
        }
        // Recordings shorter than one second are flagged as too short.
        recordEnoughLive.value = recordDuration >= 1f
        MethodTrace.exit(72926)
    }

    /**
     * Play the recorded audio.
     */
    fun startRecordPlayback() {
        MethodTrace.enter(72935)
        initMediaPlayer(BaseApplication.BASEINSTANCE.baseContext)
        // Plays recordPath, which initMediaPlayer set as the data source.
        mediaPlayer?.play(false)

        //the timer lasts as long as the recorded audio
        recordTimer.setTPCountDownTimerParams((recordDuration + 0.5).roundToInt() * 1000L, 1000)
        // For example, a 2.3 s clip becomes 2.8, which rounds to 3, giving a 3,000 ms countdown.
        recordTimer.start()
        recordingState.value = true
        MethodTrace.exit(72935)
    }

    /**
     * Stop record playback
     */
    fun stopPlayback() {
        MethodTrace.enter(72936)
        // Also runs when playback ends by itself through onVideoFinished.
        recordTimer.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        recordingState.value = false
        MethodTrace.exit(72936)
    }

    /**
     * Calculate record length according to byte rate and file size.
     */
    fun calcRecordDuration(sampleRate: Int, fileSize: Long): Float {
        // Seconds equal bytes divided by rate; a zero or negative rate or size gives 0 instead of
        // a division by zero.
        return if (sampleRate > 0 && fileSize > 0) {
            (fileSize * 1.0 / (sampleRate * 1.0)).toFloat()
        } else {
            0f
        }
    }

    /**
     * Get the failure text when all or part of the speakers failed an operation.
     */
    fun getAuditionFailText(id: Int, chnNum: Int, type: Int): String {
        MethodTrace.enter(72957)
        var text = ""
        var errorText = ""
        when (type) {
            1 -> {
                text = BaseApplication.BASEINSTANCE.getString(R.string.speaker_speech_part_fail_tips)
                errorText = BaseApplication.BASEINSTANCE.getString(R.string.speaker_speech_fail_tips)
            }
            2 -> {
                text = BaseApplication.BASEINSTANCE.getString(R.string.speaker_adjust_volume_part_fail_tips)
                errorText = BaseApplication.BASEINSTANCE.getString(R.string.speaker_adjust_volume_fail_tips)
            }
            3 -> {
                text = BaseApplication.BASEINSTANCE.getString(R.string.speaker_audition_part_fail_tips)
                errorText = BaseApplication.BASEINSTANCE.getString(R.string.speaker_audition_fail_tips)
            }
        }
        // id is the total speaker count and chnNum the failed count: a partial failure formats the
        // count into the text, and a full failure uses the plain failure text. An unknown type
        // leaves both texts empty.
        if (id != chnNum) {
            text = String.format(text, chnNum)
        } else {
            text = errorText
        }

        MethodTrace.exit(72957)
        return text
    }

    /**
     * Get the error text of a speaker operation from its result code or failed count.
     */
    fun getErrorText(allChnNum: Int, failNum: Int, type: Int, result: Int): String {
        MethodTrace.enter(72941)
        val errorText: String

        // A non-zero result takes priority over any failure count; no error at all gives "".
        errorText = if (result != 0) {
            getSpeakerErrorText(result)
        } else if (failNum != 0) {
            getAuditionFailText(allChnNum, failNum, type)
        } else {
            ""
        }

        MethodTrace.exit(72941)
        return errorText
    }

    /**
     * 获取错误代理回调消息
     */
    fun getSpeakerErrorText(code: Int): String {
        MethodTrace.enter(72968)
        val errorText: String

        // Three codes map to speaker-specific texts; every other code uses the shared network
        // error text.
        errorText = when (code) {
            -75846 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_connect_fail_tips)
            -71559 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_device_deleted)
            -71558 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_device_offline)
            else -> TPNetworkContext.getErrorMessage(code)
        }

        MethodTrace.exit(72968)
        return errorText
    }

    /**
     * Get the text for the reason a channel finished.
     */
    fun getFinishReasonText(reason: Int, code: Int): String {
        MethodTrace.enter(72975)
        val errorText: String

        // Reasons 5 and 67 share the connect-failure text and 58 shows channel busy; other reasons
        // come from PlayConstants with their code.
        errorText = when (reason) {
            5 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_connect_fail_tips)
            58 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_channel_busy)
            67 -> BaseApplication.BASEINSTANCE.getString(R.string.speaker_connect_fail_tips)
            else -> PlayConstants.getFinishReason(reason, code).reason
        }

        MethodTrace.exit(72975)
        return errorText
    }

    fun initMediaPlayer(context: Context) {
        MethodTrace.enter(72906)
        // Creates a player only when none exists, so recording and playback reuse one instance
        // until it is released.
        if (mediaPlayer == null) {
            mediaPlayer = TPMediaPlayerV2(this, context, true)
            mediaPlayer?.setDataSourceUri(recordPath, 4, true, -1)
            mediaPlayer?.setRenderHandle(-1, intArrayOf(-1), longArrayOf(TPRenderManager.createRenderHandle()))
        }
        MethodTrace.exit(72906)
    }

    fun ensureRecordDir() {
        MethodTrace.enter(72892)
        // Creates the parent folders of recordPath only when the file itself does not exist yet.
        val file = File(recordPath)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
        }
        MethodTrace.exit(72892)
    }

    override fun onVideoProgressUpdate(progress: Long, seekState: Long) {}

    /**
     * The end of local playback resets the state through the same path as a manual stop.
     */
    override fun onVideoFinished(finishReason: Int) {
        MethodTrace.enter(72979)
        stopPlayback()
        MethodTrace.exit(72979)
    }

    override fun onVideoUTCTimeUpdate(utcTime: Long) {}

    override fun onVideoViewAdd(tpTextureGLRenderView: TPTextureGLRenderView, tpMediaPlayerV2: TPMediaPlayerV2, i: Int) {}

    override fun onVideoViewRemove() {}

    override fun onCleared() {
        MethodTrace.enter(72751)
        super.onCleared()
        // Stops an active speech and an ongoing recording before both players are released.
        if (isSpeaking) {
            stopSpeakerMicrophone()
        }
        if (recordingLive.value == true) {
            stopRecording(false)
        }
        ipcPlayer?.release()
        mediaPlayer?.release()
        ipcPlayer = null
        mediaPlayer = null
        recordTimer.cancel()
        MethodTrace.exit(72751)
    }

    fun getSpeakerList(): LiveData<List<NetworkSpeakerInfoBean>> {
        return speakerListLive
    }

    fun getVolumeList(): LiveData<List<NetworkSpeakerVolumeBean>> {
        return volumeListLive
    }

    /**
     * The getters hand out the same LiveData objects the view model writes; several return
     * MutableLiveData, so callers can also write to them.
     */
    fun getLoadingState(): LiveData<Boolean> {
        return loadingLive
    }

    fun getBusyState(): LiveData<Boolean> {
        return busyLive
    }

    fun getDurationLive(): MutableLiveData<Int> {
        return durationLive
    }

    fun getVolumeLive(): MutableLiveData<Int> {
        return volumeLive
    }

    fun getSpeakerMicLive(): MutableLiveData<Boolean> {
        return speakerMicLive
    }

    fun getMicStoppedLive(): MutableLiveData<Boolean> {
        return micStoppedLive
    }

    fun getRecordingState(): MutableLiveData<Boolean> {
        return recordingState
    }

    fun getRecordingLive(): MutableLiveData<Boolean> {
        return recordingLive
    }

    fun getRecordEnoughLive(): MutableLiveData<Boolean> {
        return recordEnoughLive
    }

    fun getRenameResultLive(): MutableLiveData<Boolean> {
        return renameResultLive
    }

    fun getVideoPlayingLive(): MutableLiveData<Boolean> {
        return videoPlayingLive
    }

    fun getCountdownLive(): MutableLiveData<Int> {
        return countdownLive
    }

    fun getDeviceId(): String {
        return deviceId
    }


    fun getChannelId(): Int {
        return channelId
    }



    fun getDeviceNumber(): Long {
        return deviceNumber
    }

    /**
     * These setters change the flags directly, outside the status updates that normally drive
     * them.
     */
    fun setVideoPlaying(videoPlaying: Boolean) {
        isVideoPlaying = videoPlaying
    }

    fun isVideoPlaying(): Boolean {
        return isVideoPlaying
    }

    fun setSpeaking(speaking: Boolean) {
        isSpeaking = speaking
    }

    fun isSpeaking(): Boolean {
        return isSpeaking
    }

    fun isSpeakPending(): Boolean {
        return isSpeakPending
    }

    fun isAuditionPending(): Boolean {
        return isAuditionPending
    }


}
