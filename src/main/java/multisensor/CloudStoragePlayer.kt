/*
 * Drives cloud-storage and playback sessions through the sync player, and turns its status
 * callbacks into export statuses. When stitching is on, playback first preloads a stitch map and
 * starts only from that preload's callback. Otherwise it starts a plain sync playback. The
 * playback param's playTime is shared state: seekTo writes the seek target into it, and
 * convertPlayerStatus moves it forward or reports it. convertPlayerStatus also drops frames that
 * come before a pending seek start time, then clears that time.
 */
package multisensor

import androidx.lifecycle.viewModelScope
import app.playback.TorbeTixPlayerStatus
import app.video.event.PlayMode
import app.video.event.TorbeTixExportPlayerStatus
import com.jaltatia.media.jni.TPAppStitchUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.player.SubSourceInfo
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean

/**
 * 云存 / 回放同步播放器，拼接模式下经预拉取拼接表后再起播。
 */
class CloudStoragePlayer(key: String) : StitchAwarePlayer(key) {

    /** The stitched picture was put back to its start position once it first played. */
    private var stitchViewInitialized = false

    // —— 同步状态 ——
    fun getPlaybackChannelState(channel: Int): Int = 0

    /**
     * In playback mode the seek target is stored as playTime, so convertPlayerStatus's same-day
     * check and fallback time start from it.
     */
    override fun seekTo(time: Long) {
        super.seekTo(time)
        if (getPlayMode() == PlayMode.PLAYBACK) {
            getPlaybackParam()?.playTime = time
        }
    }

    // —— 启动 ——
    override fun startCloudStoragePlay(param: CloudStoragePlayParamBean?, useReplayTime: Boolean) {
        // Returns without doing anything when playing is not allowed, the param is null, or there
        // is no stitch controller.
        if (!canStartPlay() || param == null) return
        val controller = getStitchController() ?: return
        val srcParams = ArrayList<SubSourceInfo>()
        // Every channel except the current main one becomes a sub-source with its own delegate
        // handle; for example, channels [0,1,2] with main 1 give sub-sources 0 and 2.
        getStitchController()?.let { channelController ->
            val indexes = channelController.channelIds.filter { it != channelController.getCurrentMainChannelId() }
            indexes.forEach { ch -> srcParams.add(SubSourceInfo(ch, registerCloudStorageDelegate(param, ch))) }
        }
        val device = getCurrentDevice()
        getSyncPlayer()?.resetPlayType()
        // The main channel gets its own delegate. useReplayTime picks replayTime over playTime as
        // the start, and the playback scale is passed as a numerator and a denominator.
        getSyncPlayer()?.startCloudStorageSyncPlay(
            registerCloudStorageDelegate(param, controller.getCurrentMainChannelId()), srcParams,
            if (useReplayTime) param.replayTime else param.playTime,
            getPlaybackScale().numerator, getPlaybackScale().denominator, param.isRemote, param.module,
            device.isDeviceHasAudioPermission(), device.isSupportPrivacyProtection,
            if (device.isBatteryDoorbell) 5 else 1,
        )
    }

    override fun stopCloudStorage() {
        getSyncPlayer()?.stopCloudStorageSyncPlay()
    }

    /**
     * Which stop call is made depends on whether stitching is on at the moment of stopping, not
     * when play started.
     */
    override fun stopPlaybackSession(playSessionId: Int?) {
        if (getPlayerState().isStitchOn()) {
            getSyncPlayer()?.stopStitchSyncPlay(playSessionId)
        } else {
            getSyncPlayer()?.stopPlaybackSyncPlay(playSessionId)
        }
    }

    /**
     * The device name falls back to an empty string when there is no controller or name. The
     * returned handle comes from IPCPlayerManager, which is given this player.
     */
    fun registerCloudStorageDelegate(param: CloudStoragePlayParamBean, channel: Int): Long {
        val name = getStitchController()?.getCloudDeviceName(channel) ?: ""
        return IPCPlayerManager.getCloudStorageEventDelegate(
            param.cloudDeviceID, channel, param.isDepositFromOthrers, name, this,
        )
    }

    /**
     * Returns true only for a positive timestamp that is not earlier than the stored playTime and
     * falls on the same day by ignoreTimeInADay; with a stored 10:00, a 11:00 on the same day is
     * true, while 09:00 or the next day's 01:00 is false.
     */
    fun isSameDayAfterPlayTime(timestampMillis: Long): Boolean {
        val playTime = getPlaybackParam()?.playTime ?: 0L
        return timestampMillis > 0 && timestampMillis >= playTime &&
                TPTimeUtils.ignoreTimeInADay(timestampMillis).timeInMillis ==
                TPTimeUtils.ignoreTimeInADay(playTime).timeInMillis
    }

    /**
     * A player that is not stopped only seeks, to the param's playTime or 0 when the param is
     * null. A full setup and start happens only from the stopped state with a non-null param.
     */
    override fun playPlayback(param: PlayBackPlayParamBean?, useReplayTime: Boolean) {
        if (!canStartPlay()) return
        if (!getPlayer().isInStopStatus()) {
            seekTo(param?.playTime ?: 0L)
        } else if (param != null) {
            getSyncPlayer()?.apply {
                setPlaybackParams(
                    this.deviceID, param.playbackVersion, param.playbackClinetID,
                    param.eventTypes, param.exclude, getPlaybackScale().numerator, getPlaybackScale().denominator,
                )
                updatePlaybackTime(param.updateStartTime, param.updateEndTime)
                val time = if (useReplayTime) param.replayTime else param.playTime
                // When stitching is on and there are no source params, nothing starts.
                if (getPlayerState().isStitchOn()) {
                    val srcParams = getStitchController()?.buildSourceParams("playback")
                    if (srcParams != null) {
                        // Every cell is set to hidden with channelStatus 1 before the preload, and
                        // the preload uses the channels of the last source param.
                        // startSyncPlaybackStitch runs only in the preload callback.
                        setAllChannelStatus(false, IPCAppBaseConstants.PlayerAllStatus().apply { channelStatus = 1 })
                        TPAppStitchUtils.reqPreloadStitchMap(
                            viewModelScope, deviceID,
                            srcParams.last().channels,
                            "playback",
                            getCurrentDevice().backendStitchCapability.version,
                        ) {
                            startSyncPlaybackStitch(
                                srcParams.toTypedArray(), time, param.updateEndTime, false,
                                getPlaybackScale().numerator, getPlaybackScale().denominator,
                                param.playAtLatestEvent, getPlayerWindowId(),
                            )
                        }
                    }
                } else {
                    resetPlayType()
                    startPlaybackSync(
                        time,
                        getStitchController()?.channelsExcludingCurrent ?: intArrayOf(),
                        getPlayerWindowId(), param.timestamp,
                    )
                }
            }
        }
    }

    /**
     * Does nothing without a stitch controller; otherwise each index in its range gets the same
     * status and visibility.
     */
    fun setAllChannelStatus(show: Boolean, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        getStitchController()?.getIndexRange()?.forEach { handlePlayerStatus(it, show, playerAllStatus) }
    }

    fun selectFishEyeChannel(index: Int, mode: Int) {
        // Selects the first index whose device supports fish-eye, or the given index when there is
        // none.
        val target = getStitchController()?.getIndexRange()?.firstOrNull { getDeviceAt(it).isSupportFishEye } ?: index
        selectCell(target)
    }

    override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus, playerId: Long, refresh: Boolean) {
        super.updateStatus(playerAllStatus, playerId, refresh)
        // 拼接画面首次进入播放状态时复位视图位置
        if (getPlayerState().isStitchOn() && !stitchViewInitialized && playerAllStatus.channelStatus == 2) {
            // If no frame is ready yet, the flag stays false, so a later playing status tries
            // again; the reset to (0, 0) happens only once.
            if (getVideoView(getChannelIdByHandle(playerId))?.isFrameReady() == true) {
                stitchViewInitialized = true
                updateStitchMap(0, 0)
            }
        }
    }

    override fun convertPlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        val exportStatus = playerStatus.toTorbeTixPlayerState()
        val playTime = playerStatus.playerAllStatus.playTime
        // 回放中尚未到达目标拖动时间时不上报
        if (getPlayMode() == PlayMode.PLAYBACK) {
            val seekTime = getSeekStartTime()
            // Frames are dropped while a seek target is pending: a frame before a target of 0 or
            // more, such as a frame at 3000 with a target of 5000, returns null. A target of -1 passes.
            if (seekTime >= 0L && playTime < seekTime) return null
        }
        // Once a frame passes, the seek target is cleared, so later frames are not filtered; in
        // other modes it is cleared on every call.
        setSeekStartTime(-1L)
        if (getPlayMode() == PlayMode.PLAYBACK) {
            // With a stored playTime of 10:00:00, a frame at 10:00:05 moves both stored and
            // reported time to 10:00:05, while a frame at 09:59 reports 10:00:00.
            if (isSameDayAfterPlayTime(playTime)) {
                getPlaybackParam()?.playTime = playTime
                exportStatus.playTime = playTime
            } else {
                exportStatus.playTime = getPlaybackParam()?.playTime ?: playTime
            }
            // The selected cell, or index 0 without a controller, decides isPlaying; isPaused is
            // set only when that cell is not playing.
            val playing = isCellPlaying(getStitchController()?.selectedIndex ?: 0)
            exportStatus.isPlaying = playing
            if (!playing) {
                exportStatus.isPaused = true
            }
        } else {
            exportStatus.playTime = playTime
        }
        // Mute is reported as the inverse of isSoundOn.
        exportStatus.isMute = !isSoundOn()
        exportStatus.isRecording = isRecording()
        return exportStatus
    }
}
