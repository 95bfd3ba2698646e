/*
 * Runs two-way speech through a device's speakers for one device channel. It first gets a list of
 * candidate speaker IDs. It then asks the device list service which of them can be used and starts
 * the microphone on a lazily built IPCMediaPlayer with the accepted IDs. The player's channel
 * status comes back through updateStatus and becomes a play state. Results reach the page as
 * SpeakerEvent values on a shared flow and as toasts and loading flags in the base UI state. The
 * device fields, speakerIds, hasChannel, playState and the two request jobs are shared by every
 * step, so updateDeviceInfo2 must run before speech is started.
 */
package app.playback

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.MicrophoneEvent
import app.video.event.PlayState
import app.video.event.UiEvent
import devicelist.DeviceListManagerProvider
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.R
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Job
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 描述:
 * 保存对讲（Speaker）相关的运行时状态，并通过 [eventFlow] 发出事件
 */
class TorbeTixSpeakerViewModel : BaseUiViewModel(), IPCMediaPlayer.VideoComponentListener {
    // region [Model] 运行时数据
    private var deviceId: String = ""
    /**
     * Both stay -1 until updateDeviceInfo2 sets them, so its first call with real values always
     * counts as a change.
     */
    private var channelType: Int = -1
    private var channelId: Int = -1

    /**
     * loadJob holds the name-list request from startSpeech and speechJob holds the reqSpeakerList
     * request; stopSpeaker cancels both, but only while playing or loading.
     */
    private var loadJob: Job? = null
    private var speechJob: Job? = null

    /**
     * Holds the candidate speakers. SpeakerStartCallback replaces it with the service result, and
     * setChannelId replaces it with a single ID. fetchSpeakerList sends it as the candidate list
     * and later compares its size with the accepted list.
     */
    var speakerIds: ArrayList<String> = arrayListOf()
        private set

    /**
     * Changed only through updatePlayState, so each change also reaches the page as an
     * UpdateMicrophoneStatus event.
     */
    private var playState: PlayState = PlayState.stopped
    /**
     * When true, startSpeech returns at once and a start command goes straight to fetchSpeakerList
     * with the fixed speaker ID.
     */
    private var hasChannel: Boolean = false
    // endregion

    private val _eventFlow = MutableSharedFlow<SpeakerEvent>()

    /**
     * 外部用于监听此 Model 中发出的事件
     */
    val eventFlow: SharedFlow<SpeakerEvent>
        get() = _eventFlow

    /**
     * Built on first access from the device fields as they are at that moment. It registers this
     * view model as its listener, so status changes arrive in updateStatus.
     */
    private val player: IPCMediaPlayer by lazy {
        MethodTrace.enter(9583)
        IPCMediaPlayer(
            BaseApplication.BASEINSTANCE.baseContext,
            deviceId,
            channelType,
            false,
            channelId
        ).apply {
            videoComponentListener = this@TorbeTixSpeakerViewModel
        }.also {
            MethodTrace.exit(9583)
        }
    }

    /**
     * Read from storage on every access, with nothing cached; startMicrophone reads it each time
     * the microphone starts.
     */
    private val bizMediaDelegate: Long
        get() {
            MethodTrace.enter(9619)
            return TPDeviceInfoStorageContext.getIPCBizMediaDelegate().also {
                MethodTrace.exit(9619)
            }
        }

    /**
     * Maps a channel finish code to a message for updateStatus. Codes 5 and 67 give the same
     * speech-fail text, 58 gives the busy text, and any other code is passed on, with errorCode,
     * to PlayConstants.getFinishReason.
     */
    fun getFinishMessage(code: Int, errorCode: Int): String {
        MethodTrace.enter(9714)
        return when (code) {
            5 -> {
                BaseApplication.BASEINSTANCE.getString(R.string.speaker_speech_fail_tips)
            }

            58 -> {
                BaseApplication.BASEINSTANCE.getString(R.string.speaker_channel_busy)
            }

            67 -> {
                BaseApplication.BASEINSTANCE.getString(R.string.speaker_speech_fail_tips)
            }

            else ->
                PlayConstants.getFinishReason(code, errorCode).reason
        }.also { MethodTrace.exit(9714) }
    }

    /**
     * Cancels any pending load before checking hasChannel, so even an early return drops an older
     * request. The request's callback decides the next step.
     */
    fun startSpeech(isRetry: Boolean) {
        MethodTrace.enter(9721)
        loadJob?.cancel()
        if (hasChannel) {
            MethodTrace.exit(9721)
            return
        }

        speakerIds.clear()
        loadJob = ServiceLocator.getDeviceInfoForPlayService().requestNameList(
            scope = viewModelScope,
            devID = deviceId,
            channelID = channelId, listType = channelType,
            callback = SpeakerStartCallback(isRetry, this@TorbeTixSpeakerViewModel)
        )
        MethodTrace.exit(9721)
    }

    /**
     * isRetry separates a start asked for by a microphone event (true) from the automatic start
     * after a device change (false). Only a retry shows loading and goes on to start the
     * microphone.
     */
    internal class SpeakerStartCallback(
        private val isRetry: Boolean,
        private val viewModel: TorbeTixSpeakerViewModel
    ) : ResponseCallback<List<String>> {
        override fun onRequest() {
            MethodTrace.enter(9452)
            if (isRetry) {
                viewModel.updatePlayState(PlayState.loading)
            }
            MethodTrace.exit(9452)
        }

        override fun callback(errorCode: Int, res: List<String>, error: String) {
            MethodTrace.enter(9465)
            // Overwritten on every reply, including failed ones, so speakerIds always mirrors the
            // latest result.
            viewModel.speakerIds = ArrayList(res)
            var isSupport = false
            // On success with names, a retry starts the talk and a first load only reads the
            // volume. On success with no names, only a retry resets the page to Idle and stopped.
            // On any error, the state becomes stopped and a toast shows.
            if (errorCode == 0) {
                if (res.isNotEmpty()) {
                    isSupport = true
                    if (isRetry) {
                        viewModel.fetchSpeakerList()
                    } else {
                        viewModel.fetchChannelInfo()
                    }
                } else if (isRetry) {
                    viewModel.sendSpeakerSpeechVMEvent(SpeakerEvent.Idle)
                    viewModel.updatePlayState(PlayState.stopped)
                }
            } else {
                viewModel.updatePlayState(PlayState.stopped)
                viewModel.updateBaseUIState(
                    toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                )
            }

            // Sent for every reply; support is true only when the request succeeded and returned
            // at least one name.
            viewModel.sendSpeakerSpeechVMEvent(
                SpeakerEvent.SendEventFromTorbeTix(
                    event = UiEvent.UpdateIsSupportSpeakerSpeech(
                        isSupport
                    )
                )
            )
            MethodTrace.exit(9465)
        }
    }

    /**
     * Sends speakerIds as candidates and starts the microphone with the IDs the service accepts;
     * the new job replaces and cancels any earlier one.
     */
    private fun fetchSpeakerList() {
        MethodTrace.enter(9732)
        speechJob?.cancel()
        speechJob = ServiceLocator.getDeviceListService().reqSpeakerList(
            scope = viewModelScope,
            devID = deviceId,
            listType = channelType,
            speakerList = speakerIds,
            callback = object : ResponseCallback<List<String>> {
                override fun onRequest() {
                    MethodTrace.enter(9490)
                    updatePlayState(PlayState.loading)
                    MethodTrace.exit(9490)
                }

                override fun callback(errorCode: Int, res: List<String>, error: String) {
                    MethodTrace.enter(9519)
                    // The number of candidates the service did not accept. For example, with 3
                    // candidates and 1 accepted, resetCount is 2, so the partial-fail text is
                    // formatted with 2, the microphone starts with that one ID, and the state is
                    // then set to stopped with the toast.
                    val resetCount = speakerIds.size - res.size
                    // Error code -75846 maps to the speech-fail text; other errors use the network
                    // error text. If nothing was accepted, the message is the out-of-number text.
                    val errorMessage: String = when (errorCode) {
                        0 -> {
                            when {
                                resetCount == 0 -> {
                                    ""
                                }

                                resetCount == speakerIds.size -> {
                                    BaseApplication.BASEINSTANCE
                                        .getString(R.string.twoway_audio_speek_out_of_number)
                                }

                                else -> {
                                    String.format(
                                        BaseApplication.BASEINSTANCE
                                            .getString(R.string.speaker_speech_part_fail_tips),
                                        resetCount
                                    )
                                }
                            }
                        }

                        -75846 -> {
                            BaseApplication.BASEINSTANCE
                                .getString(R.string.speaker_speech_fail_tips)
                        }

                        else -> {
                            TPNetworkContext.getErrorMessage(errorCode)
                        }
                    }
                    // Skipped when nothing was accepted. With an empty candidate list and an empty
                    // reply, resetCount is 0 and equals the size, so nothing starts and no toast
                    // is shown.
                    if (errorCode == 0 && resetCount != speakerIds.size) {
                        startMicrophone(res)
                    }
                    // Any error or any rejected speaker ends in stopped, even after the microphone
                    // was started for a partial list.
                    if (errorCode != 0 || resetCount != 0) {
                        updatePlayState(PlayState.stopped)
                        updateBaseUIState(
                            toastMessage = errorMessage
                        )
                    }
                    MethodTrace.exit(9519)
                }
            }
        )
        MethodTrace.exit(9732)
    }

    fun clearMessage() {
        MethodTrace.enter(9666)
        updateBaseUIState(null, false, null)
        MethodTrace.exit(9666)
    }

    /**
     * Emits in a new coroutine, so callbacks never suspend. A MutableSharedFlow with no replay
     * drops the event when nobody is collecting.
     */
    private fun sendSpeakerSpeechVMEvent(event: SpeakerEvent) {
        MethodTrace.enter(9777)
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
        MethodTrace.exit(9777)
    }

    /**
     * Reads the device state and forwards the resulting integer to the page as the speaker volume.
     * The job is not kept, so stopSpeaker cannot cancel it.
     */
    private fun fetchChannelInfo() {
        MethodTrace.enter(9760)
        ServiceLocator.getDeviceListService().reqDeviceState(
            scope = viewModelScope, deviceId, channelId,
            callback = object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, result: Int, error: String) {
                    MethodTrace.enter(9480)
                    if (errorCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    } else {
                        sendSpeakerSpeechVMEvent(
                            SpeakerEvent.SendEventFromTorbeTix(
                                event = UiEvent.UpdateSpeakerSpeechVolume(result)
                            )
                        )
                    }
                    MethodTrace.exit(9480)
                }
            }
        )
        MethodTrace.exit(9760)
    }


    /**
     * The volume sent to the page on success is the requested level, not a value read back from
     * the device.
     */
    fun setSpeakerVolume(level: Int) {
        MethodTrace.enter(9662)
        DeviceListManagerProvider.getDeviceListManager().setSpeakerSettings(
            scope = viewModelScope,
            deviceId = deviceId, channel = channelId,
            talk = level,
            callback = object : LoadCallback {
                override fun onLoading() {
                    MethodTrace.enter(9560)
                    updateBaseUIState("")
                    MethodTrace.exit(9560)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(9566)
                    // Loading is dismissed first, so a failure toast appears without the loading
                    // flag.
                    updateBaseUIState(dismissLoading = true)

                    if (errorCode == 0) {
                        sendSpeakerSpeechVMEvent(
                            SpeakerEvent.SendEventFromTorbeTix(
                                event = UiEvent.UpdateSpeakerSpeechVolume(
                                    level
                                )
                            )
                        )
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(9566)
                }
            }
        )
        MethodTrace.exit(9662)
    }

    /**
     * The local list shadows the field: each accepted ID string becomes an Int through toIntSafe
     * before it reaches the player.
     */
    private fun startMicrophone(result: List<String>) {
        MethodTrace.enter(9753)
        val speakerIds = result.map {
            it.toIntSafe()
        }.toIntArray()

        player.startSpeakerMicroPhone(0, bizMediaDelegate, "", speakerIds)
        MethodTrace.exit(9753)
    }

    /**
     * Acts only when at least one of the three values differs. The fields are set before the
     * player is touched, so a player built on this call already gets the new values. startSpeech
     * still returns early if a fixed channel is set.
     */
    fun updateDeviceInfo2(deviceID: String, channelType: Int, channelId: Int) {
        MethodTrace.enter(9675)
        if (deviceID != this.deviceId || channelType != this.channelType || channelId != this.channelId) {
            this.deviceId = deviceID
            this.channelType = channelType
            this.channelId = channelId
            player.updateDeviceInfo(deviceID, channelType, channelId)
            startSpeech(isRetry = false)
        }
        MethodTrace.exit(9675)
    }

    /**
     * A non-null id fixes the talk to that single speaker and reads its volume. Null clears the
     * fixed speaker, so the next start resolves the list again.
     */
    fun setChannelId(id: Int?) {
        MethodTrace.enter(9694)
        if (id != null) {
            player.channelID = id
            hasChannel = true
            this.speakerIds = arrayListOf(id.toString())
            fetchChannelInfo()
        } else {
            hasChannel = false
            speakerIds.clear()
        }
        MethodTrace.exit(9694)
    }

    /**
     * The speaker is stopped before the player is released, so the microphone stop still reaches a
     * live player.
     */
    override fun onCleared() {
        MethodTrace.enter(9657)
        super.onCleared()
        stopSpeaker()
        player.release()
        MethodTrace.exit(9657)
    }

    /**
     * Does nothing unless playing or loading. It does not change playState itself; later state
     * changes come from updateStatus.
     */
    fun stopSpeaker() {
        MethodTrace.enter(9705)
        if (playState == PlayState.playing || playState == PlayState.loading) {
            speechJob?.cancel()
            speechJob = null
            loadJob?.cancel()
            loadJob = null
            player.stopSpeakerMicrophone()
        }
        MethodTrace.exit(9705)
    }

    /** The page starts observing the speaker: from a clean state, with no message left over. */
    fun initSpeakerObserve() {
        clearMessage()
    }

    fun getUiModel(): LiveData<BaseUiModel> = baseUiStateLiveData

    fun getSpeakerEventFlow(): SharedFlow<SpeakerEvent> = eventFlow

    /** The page's components are built anew: the talk through the speaker stops. */
    fun resetSpeaker() {
        stopSpeaker()
    }

    /** The selected device's network speaker: the speech follows the device (its list type is the channel type). */
    fun refreshNetworkSpeaker(devID: String, channelID: Int, listType: Int) {
        updateDeviceInfo2(devID, listType, channelID)
    }

    /**
     * Only speaker-channel events count. Any such event stops the current talk, and a start
     * command then restarts it through the fixed channel or a fresh name-list request.
     */
    fun onMicrophoneEvent(microphoneEvent: MicrophoneEvent) {
        MethodTrace.enter(9682)
        if (microphoneEvent.audioType == AudioChannel.speaker) {
            stopSpeaker()
            if (microphoneEvent.operationCode == AudioCommand.startMicrophone) {
                if (hasChannel) {
                    fetchSpeakerList()
                } else {
                    startSpeech(true)
                }
            }
        }
        MethodTrace.exit(9682)
    }

    /**
     * Apart from updateStatus, these listener callbacks do no work here beyond tracing.
     */
    override fun onVideoViewAdd(
        view: TPTextureGLRenderView,
        player: IPCMediaPlayer,
        reason: Long
    ) {
        MethodTrace.enter(9624)
        MethodTrace.exit(9624)
    }

    override fun onRestartPlay() {
    }

    override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus, reason: Long) {
        MethodTrace.enter(9630)
        MethodTrace.exit(9630)
    }

    // 这里的说话状态仅表示，音频通道的转态
    override fun updateStatus(
        playerAllStatus: IPCAppBaseConstants.PlayerAllStatus,
        userId: Long,
        needAutoRestart: Boolean
    ) {
        // The raw status always goes out first. Channel status 2 maps to playing, 1 to loading, 5
        // to stopped with a finish-message toast, and any other value to stopped.
        MethodTrace.enter(9653)
        sendSpeakerSpeechVMEvent(SpeakerEvent.SpeakerSpeechingStatusUpdate(playerAllStatus))
        val preIsPlaying = playState == PlayState.playing
        when (playerAllStatus.channelStatus) {
            2 -> {
                updatePlayState(PlayState.playing)
            }

            1 -> {
                updatePlayState(PlayState.loading)
            }

            5 -> {
                updateBaseUIState(
                    toastMessage = getFinishMessage(
                        playerAllStatus.channelFinishReason,
                        playerAllStatus.channelFinishCode
                    )
                )
                updatePlayState(PlayState.stopped)
            }

            else -> {
                updatePlayState(PlayState.stopped)
            }
        }
        val playing = playState == PlayState.playing
        // Only a transition into or out of playing is reported: going from loading to playing
        // emits true, while playing followed by playing emits nothing.
        if (preIsPlaying != playing) {
            sendSpeakerSpeechVMEvent(SpeakerEvent.SpeakerSpeechStateChanged(playing))
        }
        MethodTrace.exit(9653)
    }

    /**
     * Emits on every call, even when the state is unchanged, so the page always sees the latest
     * microphone status.
     */
    private fun updatePlayState(playState: PlayState) {
        MethodTrace.enter(9765)
        this.playState = playState
        sendSpeakerSpeechVMEvent(
            SpeakerEvent.SendEventFromTorbeTix(
                event = UiEvent.UpdateMicrophoneStatus(
                    microphoneStatus = playState,
                    isSpeaker = true
                )
            ),
        )
        MethodTrace.exit(9765)
    }

    override fun onRecording(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus, reason: Long) {
        MethodTrace.enter(9632)
        MethodTrace.exit(9632)
    }

    override fun onVideoProgressUpdate(reason: Long, curTime: Long) {
    }

}

/**
 * Sealed: [TorbeTixSpeakerViewModel] 发出的事件
 *
 * 通过 [TorbeTixSpeakerViewModel.eventFlow] 发出
 */
sealed class SpeakerEvent {
    /**
     * Wraps a UiEvent that the page handles as-is: support flag, volume and microphone status.
     */
    class SendEventFromTorbeTix(
        val event: UiEvent
    ) : SpeakerEvent()

    /**
     * Carries the player's full status from every updateStatus call.
     */
    class SpeakerSpeechingStatusUpdate(
        val events: IPCAppBaseConstants.PlayerAllStatus
    ) : SpeakerEvent()

    /**
     * Sent only when playing starts or stops.
     */
    class SpeakerSpeechStateChanged(val isPlaying: Boolean) : SpeakerEvent()

    /**
     * Sent only when a retry start gets an empty speaker list.
     */
    object Idle : SpeakerEvent()
}
