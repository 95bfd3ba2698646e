package multisensor

import androidx.lifecycle.viewModelScope
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPAppStitchUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCSyncMediaPlayer
import com.jaltatia.tplibcomm.player.StitchSourceParam
import com.jaltatia.tplibcomm.player.SubVideoViewListener
import kotlinx.coroutines.launch
import app.playback.ServiceLocator
import tracelog.MethodTrace
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.MicrophoneEvent
import app.video.event.VideoQuality

/**
 * Preview cell that plays several channels of one device in sync, optionally stitched into one view.
 */
class PreviewSyncMediaPlayerTorbeTixViewModel(key: String) :
    StitchAwarePlayer(key), SubVideoViewListener {

    /**
     * Set by setVoiceCallEnabled: it holds the current cell index while a voice call is being
     * enabled and goes back to null when the call is disabled.
     */
    var pendingVoiceCallMode: Int? = null
    /**
     * Holds the device voice call mode that was read before enabling a call, so that disabling can
     * write it back. It is reset to null after each enable or disable pass that reaches the update
     * block.
     */
    var previousVoiceCallMode: Int? = null

    init {
        MethodTrace.enter(27427)
        MethodTrace.exit(27427)
    }

    /**
     * Delegates to getCurrentVoiceIndex, which returns getCurrentCellIndex, so the voice channel
     * is whichever cell is currently selected.
     */
    fun getVoiceChannelIndex(): Int {
        MethodTrace.enter(27535)
        val currentVoiceIndex = getCurrentVoiceIndex()
        MethodTrace.exit(27535)
        return currentVoiceIndex
    }

    fun getCurrentVoiceIndex():Int{
        MethodTrace.enter(27537)
        val currentVoiceIndex =  getCurrentCellIndex()
        MethodTrace.exit(27537)
        return currentVoiceIndex
    }

    /**
     * Volume and stitch handling runs only when the index is not being refreshed and a stitch
     * controller exists. The base updateStatus still runs in every case.
     */
    override fun updateStatus(
        playerAllStatus: PlayerAllStatus,
        handle: Long,
        isNeedRefreshIndex: Boolean
    ) {
        MethodTrace.enter(27532)
        /**
         * set volume
         */
        val stitchController = getStitchController()
        if (!isNeedRefreshIndex && stitchController != null) {
            // For the handle on the voice channel of a non-NVR device, the stored mute flag wins
            // over the stream's own state. For example, if playVolume is 0 (muted by default) and
            // the stored flag is false, setVolume(1.0f) unmutes the channel.
            val channelId = getChannelIdByHandle(handle)
            if (channelId == getCurrentVoiceIndex()) {
                if (!stitchController.getDeviceInfo().isNVR) {
                    val isDefaultMuted = playerAllStatus.playVolume == 0
                    // The stream's own mute state is used as the default, so when nothing is
                    // stored the two values match and the volume is left alone.
                    val isMuted = SPUtils.getBoolean(getAppContext(), getVolumeStorageKey(), isDefaultMuted)
                    if (isMuted != isDefaultMuted) {
                        val volume = if (isMuted) 0.0f else 1.0f
                        setVolume(volume)
                    }
                }
            } else{
                // Every other channel copies the voice channel's playVolume, so its status reports
                // the same volume.
                playerAllStatus.playVolume = getPlayerStatus(getCurrentVoiceIndex()).playVolume
            }

            // enable stitching once the clear stream is playing
            if (getPlayerState().isStitchOn() && !stitchEnabled && playerAllStatus.channelStatus == 2 && playerAllStatus.quality == VideoQuality.CLEAR.value) {
                // Stitching is switched on once: stitchEnabled becomes true here and blocks this
                // branch afterwards. It needs channelStatus 2 at clear quality and a rendered
                // frame. If the frame is not ready yet, the check runs again on the next status
                // update.
                val videoView = getVideoView(getChannelIdByHandle(handle))
                if (videoView != null && videoView.isFrameReady()) {
                    stitchEnabled = true
                    updateStitchMap(0, 0)
                }
            }
        }
        super.updateStatus(playerAllStatus, handle, isNeedRefreshIndex)
        MethodTrace.exit(27532)
    }

    /**
     * Every channel index is reported as enabled.
     */
    override fun isChannelEnabled(channelIndex: Int): Boolean {
        return true
    }

    override fun changeQuality(quality: VideoQuality) {
        MethodTrace.enter(27674)
        super.changeQuality(quality)
        // Saves the quality so a later stitched start can read it through getSavedQuality.
        getStitchController()?.saveQuality(quality.value)
        MethodTrace.exit(27674)
    }



    override fun setVolume(fromVolume: Float) {
        MethodTrace.enter(27691)
        super.setVolume(fromVolume)
        // remember the mute state for non-NVR devices
        getStitchController()?.getDeviceInfo()?.let {
            if (!it.isNVR) {
                // The stored flag is true only when the volume is exactly 0.0f. updateStatus reads
                // this flag back to restore the mute state.
                SPUtils.putBoolean(getAppContext(), getVolumeStorageKey(), fromVolume == 0.0f)
            }
        }
        MethodTrace.exit(27691)
    }

    fun setChannelVolume(handle: Int, volume: Int) {
        MethodTrace.enter(27586)
        // The volume argument is sent as the voice call mode for the device and channel behind the
        // handle.
        ServiceLocator.getDeviceSettingService()
            .setVoiceCallMode(getDeviceId(handle) ?: "", getChannelId(handle), volume)
        MethodTrace.exit(27586)
    }


    override fun startPreviewPlay() {
        MethodTrace.enter(27471)
        // Without a stitch controller, no preview is started.
        getStitchController()?.let { controller ->
            if (getPlayerState().isStitchOn()){
                controller.buildSourceParams("preview")?.let{sourceParams->
                    val allStatusArray = PlayerAllStatus().apply { channelStatus = 1 }
                    controller.getIndexRange().forEach { handlePlayerStatus(it, false, allStatusArray) }
                    // Casts the last source param to StitchSourceParam to read its channels, so
                    // the list must end with one.
                    TPAppStitchUtils.reqPreloadStitchMap(viewModelScope,getCurrentDeviceId(), (sourceParams.last() as StitchSourceParam).channels,"preview", getCurrentDevice().backendStitchCapability.version) {
                        getSyncPlayer()?.startSyncPreviewStitch(sourceParams.toTypedArray(),getStitchController()?.getSavedQuality() ?: getCurrentDevice().defaultQuality,false,getPlayerWindowId())
                    }
                }
            } else{
                // The player plays the sub channels first and its main channel last, so each slot
                // holds the configured default quality of the channel at the same position.
                val subChannelIds = controller.channelsExcludingCurrent
                // Example: sub channels [2, 3] with main channel 1 give the default qualities of
                // channels 2, 3 and 1, in that order.
                val qualitySet = (subChannelIds + controller.getCurrentMainChannelId()).map { channelId ->
                    getDevice(
                        getCurrentDeviceId(),
                        channelId,
                        getCurrentListType()
                    ).defaultQuality
                }.toIntArray()
                getSyncPlayer()?.startPreviewSync(
                    subChannelIds,
                    getPlayerWindowId(),
                    qualitySet
                )
            }
        }
        MethodTrace.exit(27471)
    }

    override fun stopPreviewSession(stopTag: Int?) {
        MethodTrace.enter(27483)
        // Picks the stop call that matches the stitch state at the time of stopping.
        if (getPlayerState().isStitchOn()) {
            getSyncPlayer()?.stopStitchSyncPlay(stopTag)
        } else {
            getSyncPlayer()?.stopPreviewSync(stopTag)
        }
        MethodTrace.exit(27483)
    }

    fun isMultiChannelSupported(channelId: Int): Boolean {
        MethodTrace.enter(27618)
        // In stitch mode this needs more than one source param, and a missing controller counts as
        // zero. Otherwise it needs more than one cell.
        val isStitchMultiChannelSupported =
            if (getPlayerState().isStitchOn()) {
                (getStitchController()?.buildSourceParams()?.size ?: 0) > 1
            } else getCellTotal() > 1
        MethodTrace.exit(27618)
        return isStitchMultiChannelSupported
    }


    override fun createPlayer(): IPCMediaPlayer {
        MethodTrace.enter(27695)
        // Returns the sync player, so the base class always works with an IPCSyncMediaPlayer.
        val player = createSyncPlayer()
        MethodTrace.exit(27695)
        return player
    }

    override fun createSyncPlayer(): IPCSyncMediaPlayer {
        MethodTrace.enter(27436)
        val player = super.createSyncPlayer()
        // Moves to the controller's main channel, then registers this object so onSubVideoViewAdd
        // receives the sub views.
        getStitchController()?.let { updateChannelId(it.getCurrentMainChannelId()) }
        player.subVideoViewListener = this
        MethodTrace.exit(27436)
        return player
    }

    fun isStitchPreviewAvailable(): Boolean {
        MethodTrace.enter(27653)
        // True only when all four hold: backend stitch support, a layout with more than one cell,
        // stitch on, and area selection off.
        val isStitchPreview =
            getDeviceInfo().isSupportBackendStitchCapability && !isSingleCellLayout() && getPlayerState().isStitchOn() && !isAreaSelectEnabled()
        MethodTrace.exit(27653)
        return isStitchPreview
    }


    override fun doMicrophone(channelIndex: Int, microphoneEvent: MicrophoneEvent) {
        MethodTrace.enter(27599)
        // Speaker events pass through with their own index. Other audio always goes to the voice
        // channel. The call mode is enabled before the start is forwarded and disabled after the
        // stop is forwarded.
        if (microphoneEvent.audioType == AudioChannel.speaker) {
            super.doMicrophone(channelIndex, microphoneEvent)
        } else {
            if (microphoneEvent.operationCode == AudioCommand.startMicrophone) {
                setVoiceCallEnabled(true)
            }
            super.doMicrophone(getVoiceChannelIndex(), microphoneEvent)
            if (microphoneEvent.operationCode == AudioCommand.stopMicrophone) {
                setVoiceCallEnabled(false)
            }
        }
        MethodTrace.exit(27599)
    }


    fun setVoiceCallEnabled(isEnabled: Boolean) {
        MethodTrace.enter(27577)
        // Enabling records the current cell as the pending one, and disabling clears it.
        pendingVoiceCallMode = if (isEnabled) getCurrentCellIndex() else null
        var lastVoiceCallMode: Int? = null
        val indexOfCall = getVoiceChannelIndex()
        if (pendingVoiceCallMode == null || pendingVoiceCallMode != indexOfCall) {
            if (isEnabled) {
                // Saves the device's current mode and then applies the mode of the pending cell,
                // falling back to the current cell.
                lastVoiceCallMode = getDeviceAt(indexOfCall).deviceVoiceCallMode
                setChannelVolume(
                    indexOfCall,
                    getDeviceCallMode(pendingVoiceCallMode ?: getCurrentCellIndex())
                )
            } else {
                // On disable, writes back the saved mode if there is one. lastVoiceCallMode stays
                // null, so previousVoiceCallMode is cleared below.
                previousVoiceCallMode?.let { setChannelVolume(indexOfCall, it) }
            }
            previousVoiceCallMode = lastVoiceCallMode
        }
        MethodTrace.exit(27577)
    }

    fun getDeviceCallMode(channelIndex: Int): Int {
        MethodTrace.enter(27588)
        // Reads the voice call mode of the device at the given cell.
        val iPCDeviceByContext = getDeviceAt(channelIndex)
        val voiceCallMode = iPCDeviceByContext.deviceVoiceCallMode
        MethodTrace.exit(27588)
        return voiceCallMode
    }

    override fun getDisplayRatio(): Float {
        MethodTrace.enter(27648)
        // In stitch mode the ratio comes from the backend stitch capability instead of the base
        // class.
        val displayRatio =
            if (getPlayerState().isStitchOn()) getCurrentDevice().backendStitchCapability.getStitchDisplayRatio() else super.getDisplayRatio()
        MethodTrace.exit(27648)
        return displayRatio
    }


    fun getMaxViewCount(channelId: Int): Int {
        // Returns 4 for every channel.
        return 4
    }

    fun getStreamCount(channelIndex: Int): Int {
        MethodTrace.enter(27659)
        // Gives 2 streams only for a stitched layout with more than one cell, and 1 in every other
        // case.
        val streamCount = if (getPlayerState().isStitchOn()) {
            if (isSingleCellLayout()) 1 else 2
        } else{
            1
        }
        MethodTrace.exit(27659)
        return streamCount
    }

    override fun isNeedToSetVertexCoordinatesUpdateListener(handle: Long): Boolean {
        MethodTrace.enter(27639)
        // True in stitch mode, or for a gun-ball device. A missing controller counts as false.
        val isStitchSubViewHandle = createSubVideoView(handle)

        val needToSetVertexCoordinatesUpdateListener = (isStitchSubViewHandle || (getStitchController()?.getDeviceInfo()?.isGunBallDevice == true))
        MethodTrace.exit(27639)
        return needToSetVertexCoordinatesUpdateListener
    }

    override fun isNeedToSetSubViewVertexCoordinatesUpdateListener(handle: Long): Boolean {
        MethodTrace.enter(27632)
        // Follows createSubVideoView, so it is true exactly when stitch is on.
        val isNeedToSetSubViewVertexCoordinatesUpdateListener = createSubVideoView(handle)
        MethodTrace.exit(27632)
        return isNeedToSetSubViewVertexCoordinatesUpdateListener
    }


    override fun createSubVideoView(handle: Long): Boolean {
        MethodTrace.enter(27622)
        // The handle is ignored; only the stitch state decides. Both listener checks above depend
        // on this result.
        val isStitchMode = getPlayerState().isStitchOn()
        MethodTrace.exit(27622)
        return isStitchMode
    }

    override fun onSubVideoViewAdd(view: TPTextureGLRenderView, player: IPCMediaPlayer, handle: Long) {
        MethodTrace.enter(27630)
        // Binds the view to the handle's channel in a coroutine on viewModelScope, so the binding
        // happens after this callback is queued, not inside it.
        viewModelScope.launch {
            setRenderView(
                getChannelIdByHandle(handle),
                view,
                true
            )
        }
        MethodTrace.exit(27630)
    }


    override fun onChannelChanged(channelCount: Int) {
        MethodTrace.enter(27601)
        // Passes the voice channel index to the base class in place of channelCount.
        super.onChannelChanged(getVoiceChannelIndex())
        MethodTrace.exit(27601)
    }

    /**
     * Returns the given flag unchanged.
     */
    override fun clearCachePlayerStatusData(isStitchMode: Boolean) = isStitchMode
}
