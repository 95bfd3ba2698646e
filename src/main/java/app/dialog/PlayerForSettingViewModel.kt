/*
 * Runs a live preview player for a device-settings screen and exposes its video view, status and
 * password-check outcome as LiveData. initPlayer must run first: it stores the device settings and
 * stream type and creates the player with this object as its listener. Before that, or after
 * releasePlayer, nearly every call does nothing because the player is null. Player callbacks reach
 * updateStatus, which on channel status 1 runs a user-info check before playback is allowed, and
 * posts every status. The allowPlay flag makes sure only one check starts, and only a failed
 * result reopens it.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.event.DeviceWakeUpViewModel
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPDisplayInfoFishEye
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class PlayerForSettingViewModel : DeviceWakeUpViewModel(), IPCMediaPlayer.OnVideoChangeListener {
    /**
     * Null before initPlayer and after releasePlayer; every use is a safe call, so calls in those
     * states are no-ops.
     */
    private var player: IPCMediaPlayer? = null
    private var deviceSetting: DeviceForSetting? = null
    /**
     * Stays -1 until initPlayer; it is passed to the authentication, user-info check and wake-up
     * requests.
     */
    private var streamType = -1
    @Volatile
    private var allowPlay = true
    private val videoViewData = MutableLiveData<TPTextureGLRenderView>()
    private val statusData = MutableLiveData<IPCAppBaseConstants.PlayerAllStatus>()
    private val passwordAuthResult = MutableLiveData<Boolean>()
    /**
     * When true, startPreview sets the volume to zero after every start.
     */
    private var muted = true

    override fun onDataReceived() {

    }

    override fun onMapViewAdd(map: RobotMapView, player: IPCMediaPlayer) {
        MethodTrace.enter(80513)
        MethodTrace.exit(80513)
    }

    override fun onVideoViewRemove() {

    }

    override fun onVideoProgressUpdate(i: Long) {

    }

    /**
     * If no player exists, isPlayerStopped reports true, but startPreview then does nothing.
     */
    override fun onRestartPlay() {
        MethodTrace.enter(80515)
        restartPlayIfStopped()
        MethodTrace.exit(80515)
    }

    override fun onRecording(status: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(80517)
        updateStatus(status)
        MethodTrace.exit(80517)
    }

    override fun onVolumeChange(status: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(80516)
        updateStatus(status)
        MethodTrace.exit(80516)
    }

    override fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(80521)
        // The work runs off the main thread, so the LiveData is updated with postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.Default) {
            MethodTrace.enter(80485)
            // Only channel status 1 triggers the permission check; any other status is only
            // posted.
            if (status.channelStatus == 1) {
                player?.let { startPlayerIfAllowed(it) }
            }
            statusData.postValue(status)
            MethodTrace.exit(80485)
        }
        MethodTrace.exit(80521)
    }

    override fun onVideoViewAdd(videoView: TPTextureGLRenderView, player: IPCMediaPlayer) {
        MethodTrace.enter(80511)
        // With no device settings stored, the view is never posted to observers.
        deviceSetting?.let {
            viewModelScope.launch(Dispatchers.Default) {
                MethodTrace.enter(80461)
                // Fish-eye devices get their lens geometry and display mode before the view is
                // published, so observers receive a view that is already set up.
                if (it.isSupportFishEye) {
                    val tpDisplayInfoFishEye = TPDisplayInfoFishEye(
                        it.isFishEyeCircle(),
                        it.isFishEyeCenterCalibration(),
                        it.getFishEyeInvalidPixelRatio(),
                        it.getFishEyeCirlceCenterX(),
                        it.getFishEyeCircleCenterY(),
                        it.getFishEyeRadius()
                    )
                    videoView.setDisplayInfo(tpDisplayInfoFishEye)
                    videoView.setDisplayMode(8)
                }
                videoViewData.postValue(videoView)
                MethodTrace.exit(80461)
            }
        }
        MethodTrace.exit(80511)
    }

    fun getStatusLiveData(): LiveData<IPCAppBaseConstants.PlayerAllStatus> {
        return statusData
    }

    fun getPasswordResultLiveData(): LiveData<Boolean> {
        return passwordAuthResult
    }

    fun getVideoViewLiveData(): LiveData<TPTextureGLRenderView> {
        return videoViewData
    }

    fun initPlayer(
        context: Context,
        deviceSetting: DeviceForSetting,
        channelId: Int,
        streamType: Int,
        isCellularPlay: Boolean = false,
        muted: Boolean = true
    ) {
        MethodTrace.enter(80526)
        this.deviceSetting = deviceSetting
        this.streamType = streamType
        player = IPCMediaPlayer(
            context, deviceSetting.devID, channelId, false, streamType, null, isCellularPlay
        ).apply {
            videoViewChangeListener = this@PlayerForSettingViewModel
        }
        this.muted = muted
        MethodTrace.exit(80526)
    }

    fun releasePlayer() {
        MethodTrace.enter(80555)
        player?.release()
        player = null
        MethodTrace.exit(80555)
    }

    fun setInBackground(inBackground: Boolean) {
        MethodTrace.enter(80547)
        player?.isInBackground = inBackground
        MethodTrace.exit(80547)
    }

    fun isPlayerStopped(): Boolean {
        MethodTrace.enter(80539)
        // A missing player counts as stopped.
        val stopped = player?.isInStopStatus() ?: true
        MethodTrace.exit(80539)
        return stopped
    }

    fun restartPlayIfStopped() {
        MethodTrace.enter(80535)
        if (isPlayerStopped()) {
            startPreview()
        }
        MethodTrace.exit(80535)
    }

    fun getPlayerStatus(): IPCAppBaseConstants.PlayerAllStatus? {
        MethodTrace.enter(80544)
        val status = player?.getPlayerStatus()
        MethodTrace.exit(80544)
        return status
    }

    fun takeSnapshot() {
        MethodTrace.enter(80550)
        player?.snapShot(TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), 3)
        MethodTrace.exit(80550)
    }

    fun startPreview() {
        MethodTrace.enter(80534)
        // Quality falls back to 1 when no device settings are stored. The mute is reapplied on
        // every start, so each preview restart starts silent.
        player?.run {
            apply {
                startPreview(
                    TPDeviceInfoStorageContext.getIPCBizMediaDelegate(),
                    deviceSetting?.getDefaultQuality() ?: 1
                )
                if (muted) {
                    setVolume(0.0f)
                }
            }
        }
        MethodTrace.exit(80534)
    }

    fun stopPreview() {
        MethodTrace.enter(80537)
        player?.stopPreview()
        MethodTrace.exit(80537)
    }

    fun enableCellularPlay() {
        MethodTrace.enter(80541)
        player?.allowCellularPlay()
        MethodTrace.exit(80541)
    }

    /**
     * Only zero counts as success; every non-zero code marks the device disabled. For example,
     * -40401 posts false, and any other non-zero code shows a toast with its network error
     * message.
     */
    fun authenticatePassword(password: String) {
        MethodTrace.enter(80564)
        deviceSetting?.let { deviceSetting ->
            val deviceID = deviceSetting.devID
            val channelId = deviceSetting.channelID
            RequestExecutor.executeSingleRequestWithScope(scope = viewModelScope, request = {
                MethodTrace.enter(80433)
                val result = SettingManagerContext.requestAuthenticate(
                    deviceID,
                    channelId,
                    streamType,
                    password,
                    false
                )
                MethodTrace.exit(80433)
                result
            }, onSuccess = { error ->
                MethodTrace.enter(80445)
                updateBaseUIState(dismissLoading = true)
                if (error == 0) {
                    DeviceSettingManagerImpl.setDeviceEnabled(true, deviceID)
                    passwordAuthResult.postValue(true)
                } else {
                    DeviceSettingManagerImpl.setDeviceEnabled(false, deviceID)
                    if (error == -40401) {
                        passwordAuthResult.postValue(false)
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(error)
                        )
                    }
                }
                MethodTrace.exit(80445)
            })
            // Requests the loading state; the onSuccess handler above dismisses it.
            updateBaseUIState(loadingMessage = "")
        }
        MethodTrace.exit(80564)
    }

    /**
     * The change is forwarded only for devices that support wake-up, using the stored stream type.
     */
    override fun onWakeUpStateChanged(isWakeUpEnable: Boolean) {
        MethodTrace.enter(80523)
        deviceSetting?.run {
            if (isDeviceWakeUpEnable()) {
                requestWakeUp(this, streamType, isWakeUpEnable)
            }
        }
        MethodTrace.exit(80523)
    }

    /**
     * Blocks playback, asks storage to check the user's access for this stream, then re-allows
     * play on zero or stops the preview with a mapped error code.
     */
    fun startPlayerIfAllowed(player: IPCMediaPlayer) {
        MethodTrace.enter(80568)
        deviceSetting?.let { deviceSetting ->
            val deviceID = deviceSetting.devID
            val channelID = deviceSetting.channelID
            // Test-and-clear under the lock, so when status updates overlap only the first starts
            // a check.
            synchronized(this) {
                if (!allowPlay) {
                    MethodTrace.exit(80568)
                    return
                }
                allowPlay = false
            }
            // The player stays blocked until the check returns zero.
            player.setAllowPlay(false)
            RequestExecutor.executeSingleRequestWithScope(scope = viewModelScope, request = {
                MethodTrace.enter(80404)
                val result = TPDeviceInfoStorageContext.checkUserInfo(deviceID, streamType)
                MethodTrace.exit(80404)
                result
            }, onSuccess = { error ->
                MethodTrace.enter(80419)
                // Map the check result to the error code the player shows
                var result = error
                when (result) {
                    0 -> player.setAllowPlay(true)
                    -20506 -> {
                        // For a shared channel, -20506 is replaced with -27001; otherwise it
                        // passes through unchanged.
                        if (deviceSetting.isSharedDevice(channelID)) {
                            result = -27001
                        }
                    }
                    -40401 -> {
                        // TextUtils.isEmpty also treats null as empty. For example, -40401 with no
                        // stored password becomes -600812, otherwise -600806, and the device is
                        // marked disabled.
                        result =
                            if (TextUtils.isEmpty(deviceSetting.getPassword())) -600812 else -600806
                        DeviceSettingManagerImpl.setDeviceEnabled(false, deviceID)
                    }
                    else -> {
                    }
                }
                when (result) {
                    0 -> {
                    }
                    else -> {
                        // Every non-zero result stops the preview with that code and reopens
                        // allowPlay, so the next channel status 1 runs the check again; after zero
                        // the flag stays closed.
                        player.stopPreview(result)
                        allowPlay = true
                    }
                }
                MethodTrace.exit(80419)
            })
        }
        MethodTrace.exit(80568)
    }

    override fun onCleared() {
        MethodTrace.enter(80506)
        super.onCleared()
        // Releases the player once the view model is cleared, so it does not outlive the screen.
        releasePlayer()
        MethodTrace.exit(80506)
    }
}
