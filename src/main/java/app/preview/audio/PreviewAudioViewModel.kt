/*
 * Holds the audio state of a preview page for one device channel: whether talk is on, which audio
 * channel is chosen, the voice changer, duplex mode, mute, AR speaker details and a pending
 * volume. The device is cached in currentDevice. resetState fills it from getDeviceDetail and then
 * derives the NVR support flag and duplex mode from it, and refreshDevice replaces it after a
 * setting changes. Requests run on viewModelScope through RequestExecutor, and their outcomes
 * reach the page as AudioResponse events on the flow from getEventFlow. The chosen audio channel
 * is stored in SPUtils under a key built from account, device and channel, except when offline or
 * in AR mode.
 */
package app.preview.audio

import app.devicehelper.AppMarketUtils
import app.devicehelper.CallType
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.video.event.AudioChannel
import app.video.event.DuplexMode
import app.video.event.VoiceChangeMode
import base.BaseDeviceViewModel
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class PreviewAudioViewModel : BaseDeviceViewModel() {
    /**
     * 由[channelId]、[deviceId]、[streamType]决定的设备
     * */
    private var currentDevice: DeviceForDetail? = null

    /**
     * Falls back to getDeviceDetail only while currentDevice is null. After resetState or
     * refreshDevice the cached object is returned, so its flags reflect the last refresh.
     */
    fun getDevice(): DeviceForDetail = currentDevice ?: getDeviceDetail()

    /**
     * 当前页面已切换的通道
     */
    fun getCurrentChannelId(): Int {
        // Reads the channel from the cached device, so it follows whatever setDevice last stored.
        // It feeds every request and the storage key.
        return getDevice().getChannelID()
    }

    /**
     * 是否已开启语音（已滑出）
     * */
    var isAudioEnabled = false


    /**
     * 麦克风音量面板上的音频配置
     */
    var audioMode = AudioChannel.auto.value
    /**
     * Holds a VoiceChangeMode value that getVoiceChangerLabel turns into a label.
     */
    var voiceChanger = VoiceChangeMode.normal.value
    /**
     * Written only by applyDuplexMode. Since init runs resetState, it holds the full or half value
     * from construction on, unless a caller passes another value.
     */
    var duplexMode = DuplexMode.invalid.value
        private set
    /**
     * Set to true by resolveAudioMode whenever the mode is not IPC, and cleared by resetState.
     */
    var needsVoiceSwitch: Boolean = false
    /**
     * All three checks must pass: a strict IPC device, the main channel according to
     * PlaybackManager2, and AppMarketUtils allowing the scene.
     */
    fun isScoreSceneEligible(marketScoreScene: CallType): Boolean {
        return getDevice().isStrictIPCDevice() && PlaybackManager2.isMainChannel()
                && AppMarketUtils.shouldShowScore(marketScoreScene)
    }

    var isMicMuted = false
    var isAvailable = false
    /**
     * Computed only in updateNvrAudioSupport.
     */
    var isNvrAudioSupported = false
        private set
    /**
     * Unlike the other checks, reads getDeviceDetail directly rather than the cached
     * currentDevice. Any one of the three sources is enough.
     */
    fun hasSpeechSupport(): Boolean {
        // listType 2: 他人分享的设备
        return (getDeviceDetail().isSupportIPCSpeech() || supportsSpeech(getDeviceDetail()) || isSpeakerSupported()) && getDeviceDetail().getListType() != 2
    }

    fun supportsIpcSpeech(): Boolean = getDevice().isSupportIPCSpeech()
    fun supportsNvrSpeech(): Boolean = supportsSpeech(getDevice())
    /**
     * An offline device always gives false, whatever its NVR speech flag says.
     */
    fun supportsSpeech(device: DeviceForDetail): Boolean {
        return device.isNVRSupportSpeech() && !isDeviceOffline()
    }


    /**
     * Combines the SD card flag from PlaybackManager2 with the online state.
     */
    fun isSpeakerSupported(): Boolean = PlaybackManager2.isSdCardEnabled() && !isDeviceOffline()

    /**
     * Compares only the stored mode. isFullDuplex below checks a given value and also requires VAD
     * support. For example, the full duplex value on a device without VAD gives false there.
     */
    fun isFullDuplexMode(): Boolean = duplexMode == DuplexMode.fullDuplix.value

    fun isFullDuplex(modeValue: Int): Boolean {
        return modeValue == DuplexMode.fullDuplix.value && isVadSupported()
    }

    /**
     * For an NVR while audioMode equals 1, VAD support is read from a device record fetched with
     * channel -1. Otherwise it is read from the cached device.
     */
    fun isVadSupported(): Boolean {
        return if (getDevice().isNVR() && audioMode == 1) {
            RouterServices.getDevInfoServiceForDetail().getDeviceForDetail(getDeviceId(), -1, getStreamType())
                .isDeviceSupportVAD()
        } else {
            getDevice().isDeviceSupportVAD()
        }
    }


    /** AR模式下的额外信息 */
    var isArSpeaker = false
    /**
     * arX, arY and arSpeakerName are set only through enterArMode.
     */
    var arX: Int? = null
        private set
    var arY: Int? = null
        private set

    /**
     * Reset to 0 by resetState.
     */
    var pendingVolume = 0
    var arSpeakerName: String? = null
        private set

     /**
      * Doorbells and smart locks qualify without further checks. An IPC qualifies only if it also
      * reports mesh call support.
      */
     fun supportsMeshCall(): Boolean {
         return getDevice().isDoorbellDevice() || getDevice().isSmartLock() || (getDevice().isIPC() && getDevice().isSupportMeshCall())
    }


    /**
     * Created with default settings, so there is no replay. An event emitted while no one collects
     * is not kept for later collectors.
     */
    private val eventFlow = MutableSharedFlow<AudioResponse>()

    /**
     * Runs resetState so the device, audio mode and duplex mode exist before the page reads them.
     */
    init {
        MethodTrace.enter(52992)
        resetState()
        MethodTrace.exit(52992)
    }

    /**
     * Forces audioMode to 3. While isArSpeaker is true, saveAudioType stores nothing and
     * resolveDefaultAudioMode returns the speaker value.
     */
    fun enterArMode(x: Int, y: Int, arSpeakerName: String) {
        MethodTrace.enter(53158)
        audioMode = 3
        isArSpeaker = true
        arX = x
        arY = y
        this.arSpeakerName = arSpeakerName
        MethodTrace.exit(53158)
    }

    fun setDeviceAudioEnabled(enabled: Boolean) {
        MethodTrace.enter(53092)
        PlaybackManager2.setPlaybackEnabled(enabled)
        MethodTrace.exit(53092)
    }

    /**
     * A non-zero result shows the TPNetworkContext message and skips the refresh, while zero
     * refreshes the device. Both paths report the code, and an exception reports -1.
     */
    fun requestAudioConfig() {
        MethodTrace.enter(53231)
        RequestExecutor.executeSingleRequestWithScope(scope = viewModelScope, request = {
            RouterServices.getDevicePlayService()
                .isPtzSupported(getDeviceId(), getCurrentChannelId(), getStreamType())
        },
            onSuccess = { result ->
                if (result != 0) {
                    updateLoadingStatus(
                        errorMessage = TPNetworkContext.getErrorMessage(
                            result
                        )
                    )
                } else {
                    refreshDevice()
                }
                sendEvent(AudioResponse.ReqAudioConfigResponse(result))
            }, onException = {
                sendEvent(AudioResponse.ReqAudioConfigResponse(-1))
            })
        MethodTrace.exit(53231)
    }


    fun setMicrophoneVolume(volume: Int) {
        MethodTrace.enter(53246)
        // Clears the loading status with an empty message before the request starts.
        updateLoadingStatus("")
        RequestExecutor.executeSingleRequestWithScope(scope = viewModelScope, request = {
            RouterServices.getDevicePlayService()
                .setPtzSpeedZoom(getDeviceId(), getCurrentChannelId(), getStreamType(), volume)
        },
            onSuccess = { result ->
                updateLoadingStatus(isFinished = true)
                if (result == 0) {
                    // Called only after the volume request returns 0, with the same volume; its
                    // return value is not checked.
                    RouterServices.getDevicePlayService()
                        .setMotorRatio(getDeviceId(), getCurrentChannelId(), getStreamType(), volume)
                    refreshDevice()
                    sendEvent(AudioResponse.SetMicrophoneVolumeResponse(volume))
                } else {
                    updateLoadingStatus(
                        errorMessage = TPNetworkContext.getErrorMessage(
                            result
                        )
                    )
                    // The device is not refreshed on this path, so the reported value comes from
                    // the last refresh. For example, a request for 80 that fails on a device
                    // holding 50 emits 50, letting the page restore its control.
                    sendEvent(AudioResponse.SetMicrophoneVolumeResponse(getDevice().getMicrophoneVolume()))
                }
            }, onException = {
                //音量设置失败后更新为实际值
                updateLoadingStatus(isFinished = true)
                sendEvent(AudioResponse.SetMicrophoneVolumeResponse(getDevice().getMicrophoneVolume()))
            })
        MethodTrace.exit(53246)
    }

    /**
     * Follows the same pattern as setMicrophoneVolume, with setSoundPickupRatio as the follow-up
     * call after success.
     */
    fun setSpeakerVolume(volume: Int) {
        MethodTrace.enter(53258)
        updateLoadingStatus("")
        RequestExecutor.executeSingleRequestWithScope(scope = viewModelScope, request = {
            RouterServices.getDevicePlayService()
                .setSpeakerVolume(getDeviceId(), getCurrentChannelId(), getStreamType(), volume)
        },
            onSuccess = { result ->
                updateLoadingStatus(isFinished = true)
                if (result == 0) {
                    RouterServices.getDevicePlayService()
                        .setSoundPickupRatio(getDeviceId(), getCurrentChannelId(), getStreamType(), volume)
                    refreshDevice()
                    sendEvent(AudioResponse.SetSpeakerVolumeResponse(volume))
                } else {
                    updateLoadingStatus(
                        errorMessage = TPNetworkContext.getErrorMessage(
                            result
                        )
                    )
                    // On a non-zero result or an error the device's speaker volume is reported
                    // as the value to restore.
                    sendEvent(AudioResponse.SetSpeakerVolumeResponse(getDevice().getSpeakerVolume()))
                }
            }, onException = {
                //音量设置失败后更新为实际值
                updateLoadingStatus(isFinished = true)
                sendEvent(AudioResponse.SetSpeakerVolumeResponse(getDevice().getSpeakerVolume()))
            })
        MethodTrace.exit(53258)
    }

    fun showLoading() {
        MethodTrace.enter(53114)
        updateLoadingStatus()
        MethodTrace.exit(53114)
    }
    /**
     * Launches one coroutine per event, so the call returns before the event is delivered.
     */
    fun sendEvent(event: AudioResponse) {
        MethodTrace.enter(53119)
        viewModelScope.launch {
            eventFlow.emit(event)
        }
        MethodTrace.exit(53119)
    }

    fun getEventFlow(): SharedFlow<AudioResponse> = eventFlow

    fun setDevice(device: DeviceForDetail) {
        MethodTrace.enter(53012)
        this.currentDevice = device
        MethodTrace.exit(53012)
    }

    fun saveAudioType(audioType: Int) {
        MethodTrace.enter(53053)
        // Offline devices are skipped as well as AR sessions.
        if (isDeviceOffline() || isArSpeaker) {
            //AR状态不存储
        } else {
            SPUtils.putInt(BaseApplication.BASEINSTANCE, getAudioTypeKey(), audioType)
        }
        MethodTrace.exit(53053)
    }

    /**
     * 重置状态
     */
    fun resetState() {
        // The device is stored first because every later step reads it through getDevice.
        MethodTrace.enter(53129)
        setDevice(getDeviceDetail())

        isAudioEnabled = false
        setDeviceAudioEnabled(isAudioEnabled)
        // Runs before isArSpeaker is cleared below, so if an AR session was still active the
        // speaker value is chosen.
        audioMode = resolveDefaultAudioMode()
        voiceChanger = VoiceChangeMode.normal.value
        isMicMuted = false
        isAvailable = false
        needsVoiceSwitch = false
        isArSpeaker = false
        pendingVolume = 0
        // Support and duplex mode come last so they use the device just stored. applyDuplexMode
        // without arguments only reads the device.
        updateNvrAudioSupport()
        applyDuplexMode()
        MethodTrace.exit(53129)
    }

    /**
     * 刷新设备, 对于通道切换的情况从设备信息服务重新获取设备
     */
    fun refreshDevice() {
        MethodTrace.enter(53192)
        // When the base channel equals the cached device's channel, the detail is reloaded from
        // PlaybackManager2. Otherwise the device info service is asked for the current channel.
        setDevice(if (getChannelId() == getCurrentChannelId()) {
            PlaybackManager2.loadDeviceDetail()
        } else {
            RouterServices.getDevInfoServiceForDetail()
                .getDeviceForDetail(getDeviceId(), getCurrentChannelId(), getStreamType())
        })
        MethodTrace.exit(53192)
    }

    fun applyDuplexMode(duplexModeValue: Int? = null, needRefresh: Boolean = false) {
        MethodTrace.enter(53217)
        // With a value, setVoiceCallMode is sent, the device is refreshed and the value is stored
        // as given, without checking the call's result. Without a value, any call mode other than
        // full duplex, including invalid, becomes half duplex.
        duplexMode = if (duplexModeValue != null) {
            RouterServices.getDeviceSettingService()
                .setVoiceCallMode(getDeviceId(), getCurrentChannelId(), duplexModeValue)
            refreshDevice()
            duplexModeValue
        } else {
            if (needRefresh) {
                refreshDevice()
            }
            if (getDevice().getDeviceVoiceCallMode() == DuplexMode.fullDuplix.value) {
                DuplexMode.fullDuplix.value
            } else {
                DuplexMode.halfDuplix.value
            }
        }

        MethodTrace.exit(53217)
    }

    /**
     * 重置音频模式
     */
    fun resolveAudioMode() {
        MethodTrace.enter(53150)
        // Only mode 0 or the speaker value is re-resolved. The choice is speaker if supported,
        // else IPC if supported, else NVR even when NVR is unsupported, and the choice is
        // persisted.
        if (audioMode == 0 || audioMode == AudioChannel.speaker.value) {
            val resolvedMode =
                if (isSpeakerSupported()) AudioChannel.speaker.value else if (supportsIpcSpeech()) AudioChannel.ipc.value else AudioChannel.nvr.value
            audioMode = resolvedMode
            saveAudioType(resolvedMode)
        }
        if (audioMode != AudioChannel.ipc.value) {
            needsVoiceSwitch = true
        }
        MethodTrace.exit(53150)
    }

    /**
     * 更新NVR音频支持状态
     */
    fun updateNvrAudioSupport(resolveAudio: Boolean = false) {
        MethodTrace.enter(53138)
        // Non-NVR or offline devices give false. Otherwise at least two of the three sources must
        // hold. For example, IPC and speaker without NVR gives true, while NVR alone gives false.
        isNvrAudioSupported = (!getDevice().isNVR() || isDeviceOffline()).let { skip ->
            if (skip) false else {
                (supportsIpcSpeech() && isSpeakerSupported()) || (supportsNvrSpeech() && isSpeakerSupported()) || (supportsNvrSpeech() && supportsIpcSpeech())
            }
        }
        if (resolveAudio) {
            resolveAudioMode()
        }
        MethodTrace.exit(53138)
    }

    /**
     * 预览默认音频
     */
    fun resolveDefaultAudioMode(): Int {
        MethodTrace.enter(53043)
        // Offline gives auto and AR gives speaker. Otherwise the supported modes are collected in
        // the order speaker, IPC, NVR. The saved type is kept only if still supported, else the
        // first supported mode is used, else auto. For example, a saved NVR with only speaker and
        // IPC supported yields speaker.
        val result = if (isDeviceOffline()) AudioChannel.auto.value else if (isArSpeaker) {
            AudioChannel.speaker.value
        } else {
            val availableModes = mutableListOf<Int>()
            if (isSpeakerSupported()) availableModes.add(AudioChannel.speaker.value)
            if (supportsIpcSpeech()) availableModes.add(AudioChannel.ipc.value)
            if (supportsNvrSpeech()) availableModes.add(AudioChannel.nvr.value)
            val savedType = SPUtils.getInt(
                BaseApplication.BASEINSTANCE,
                getAudioTypeKey(),
                AudioChannel.auto.value
            )
            if (availableModes.contains(savedType)) savedType else availableModes.firstOrNull()
                ?: AudioChannel.auto.value
        }
        MethodTrace.exit(53043)
        return result
    }

    fun getAudioTypeKey(): String {
        MethodTrace.enter(53003)
        // The cloud user id goes into the key only when the stream type is 0; other stream types
        // share an empty account part.
        val accountId =
            if (getStreamType() == 0) RouterServices.getAccountService()
                .getCloudUserId() else ""
        val key =
            String.format("account%s_device%s_channel%d_preview_nvr_audio_type", accountId, getDeviceId(), getCurrentChannelId())
        MethodTrace.exit(53003)
        return key
    }

    fun getVoiceChangerLabel(): String {
        MethodTrace.enter(53182)
        // Any value other than manLow or woman, including unknown ones, maps to the normal label.
        val labelResId = when (VoiceChangeMode.fromValue(voiceChanger)) {
            VoiceChangeMode.manLow -> ResourceIds.voiceChangerManLow
            VoiceChangeMode.woman -> ResourceIds.voiceChangerWoman
            else -> ResourceIds.voiceChangerNormal
        }
        val result = BaseApplication.BASEINSTANCE.getString(labelResId)
        MethodTrace.exit(53182)
        return result
    }

    fun getLoadingNotice(): String {
        MethodTrace.enter(53173)
        val notice: String = BaseApplication.BASEINSTANCE.getString(ResourceIds.audioNoticeInLoading)
        MethodTrace.exit(53173)
        return notice
    }
}
