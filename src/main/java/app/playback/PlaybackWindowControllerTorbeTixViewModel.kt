/*
 * Drives playback for one device channel through the inherited windowController. initPlayer
 * resolves the device and pushes a one-window config. requestPlayback stores the play param and,
 * unless a wake-up intervenes, hands it to replayPlayback. That method either seeks on a live
 * cell, or rebuilds the config on a channel change, pushes callback params, and plays. The stored
 * play param and the shared scale bean hold state read back later: setPlaySpeed,
 * changePlaybackDate and convertPlayerStatus write into them.
 */
package app.playback

import app.video.event.PlayMode
import app.video.event.TorbeTixExportPlayerStatus
import app.torbetix.BaseWindowControllerTorbeTixViewModel
import app.torbetix.VideoPlayAction
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.videoplayexportmodule.bean.ChangePlaybackDateParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.UpdatePlaybackFilterParamBean

class PlaybackWindowControllerTorbeTixViewModel(key: String) : BaseWindowControllerTorbeTixViewModel(key) {

    companion object {
        private val TAG = PlaybackWindowControllerTorbeTixViewModel::class.java.simpleName
    }

    /** The played device is an NVR played on its own (no multi-window play). */
    var isStrictNvrPlayback = false

    /** A play waits for the device's wake-up. */
    var isWakeUpPending = false

    /** The page may switch its window count (more than two pages of windows in a single-cell layout). */
    var isSwitchEnabled = false

    /**
     * Stores the ratio on the shared scale bean before pushing it to the controller, so later
     * calls that read getPlaybackScale() (such as setPlaybackParams in replayPlayback) reuse the same
     * speed.
     */
    override fun setPlaySpeed(numerator: Int, denominator: Int) {
        val scaleBean = getPlaybackScale()
        scaleBean.setNumerator(numerator)
        scaleBean.setDenominator(denominator)
        windowController.setSpeed(getForegroundWindows(), numerator, denominator)
        TPLog.d(TAG, "setSpeed numerator: $numerator, denominator: $denominator")
    }

    /**
     * Offline devices go through stop(null, null, false), while online ones have their foreground
     * windows destroyed on the controller.
     */
    fun stopPlayback() {
        if (isDeviceOffline()) {
            stop(null, null, false)
        } else {
            windowController.destroy(getForegroundWindows())
        }
    }

    /**
     * Reads the device bean for the current window, so getCurrentDeviceId(), getCurrentChannelId() and
     * getDefaultListType() must already point at the cell being played.
     */
    override fun initPlayer() {
        windowController.setPlaybackType(0)
        devIndexList = ServiceLocator.getDeviceListService().getDevIndexesByDevice(getCurrentDeviceId(), getCurrentChannelId(), getDefaultListType())
        // True only when the device is a strict NVR and the play info does not support multiple
        // devices; if either check fails it stays false.
        isStrictNvrPlayback = getDevice(getCurrentDeviceId(), getCurrentChannelId(), getDefaultListType()).isStrictNVRDevice &&
                !getPlayInfo().supportMultiDevice
        updatePlaybackWindowConfig()
        TPLog.d(TAG, "initPlayInfo playDevIndexes: $devIndexList")
    }

    override fun requestPlayback(playParam: PlayBackPlayParamBean) {
        // Captured before applyPlayParam, because afterwards getPlaybackParam() is no longer null; the
        // window config is only rebuilt on the first start.
        val isPlayParamEmpty = getPlaybackParam() == null
        setPlaybackPlayParam(playParam)
        if (isPlayParamEmpty) {
            updatePlaybackWindowConfig()
        }
        // -1 is the same value seekTo stores when no clamp to the earliest play time applies, so
        // each new request starts unclamped.
        setSeekStartTime(-1)

        isWakeUpPending = false
        // Playback starts right away unless a wake-up has just been triggered
        if (playParam.isWakeUpSuccess || !checkNeedWakeUp(true)) {
            replayPlayback(playParam)
        }
        TPLog.d(TAG, "startPlayPlayBack playParam: $playParam")
    }

    override fun replayPlayback(playParam: PlayBackPlayParamBean?, forceResetPlayer: Boolean) {
        if (!canStartPlay()) return

        // A live-status cell only seeks, to playParam.playTime or to 0 when no param is passed.
        // Otherwise a null param makes the call do nothing.
        if (isLiveStatus(getCurrentCellIndex())) {
            seekTo(playParam?.playTime ?: 0)
        } else {
            playParam?.let {
                val wc = windowController
                // On a channel change, the new channel is stored, the one-window config is rebuilt
                // and play state refreshed, all before play() below.
                if (getChannelId(getCurrentCellIndex()) != it.channelID) {
                    updateChannelId(it.channelID)
                    updatePlaybackWindowConfig()
                    refreshPlayState()
                }
                if (it.fromPlaybackCallback) {
                    val device = getCurrentDevice()
                    // 5 for battery doorbells, doorbell mates or channels reporting the feature,
                    // else 0. It is passed as the alarm channel type to setPlaybackParams.
                    val alarmChannelType =
                        if (device.isBatteryDoorbell || device.isDoorbellMate || device.isChannelSupportFeature(
                                device.channelID
                            )) 5 else 0
                    // The speed comes from the shared scale bean written by setPlaySpeed, so a
                    // speed chosen earlier carries into this replay.
                    wc.setPlaybackParams(
                        getCurrentDeviceId(), it.playbackVersion, it.playbackClinetID, it.eventTypes,
                        it.exclude, getPlaybackScale().numerator, getPlaybackScale().denominator,
                        alarmChannelType, it.playAtLatestEvent
                    )
                    wc.setPlaybackTime(it.updateStartTime, it.updateEndTime)
                }
                wc.play(getForegroundWindows(), getPlayTime())
            }
        }
        TPLog.d(TAG, "playParam: $playParam, replay: $playParam")
    }

    fun handlePlayParam(index: Int?, forceResetPlayer: Boolean) {
        getPlaybackParam()?.let {
            replayPlayback(it, forceResetPlayer)
        } ?: kotlin.run { clearPlayParam() }
    }

    /**
     * Unlike setPlaySpeed, this writes nothing to getPlaybackScale(). It refreshes the
     * quadruple-speed layout visibility and sets the ratio on the foreground windows only.
     */
    override fun changePlaybackSpeed(cellIndex: Int, playbackScaleBean: PlaybackScaleBean) {
        sendVMEvent(VideoPlayAction.UpdateQuadrupleSpeedLayoutVisible(isQuadrupleSpeedLayoutVisible()))
        windowController.setSpeed(
            getForegroundWindows(), playbackScaleBean.numerator, playbackScaleBean.denominator
        )
    }

    override fun seekTo(time: Long) {
        // Only playback mode clamps. With an earliest time of 1000 and a seek to 500, the seek
        // start time becomes 1000 while the controller still seeks to 500. Every other case stores
        // -1.
        if (getPlayMode() == PlayMode.PLAYBACK && time < getEarliestPlayTime().value) {
            setSeekStartTime(getEarliestPlayTime().value)
        } else {
            setSeekStartTime(-1)
        }
        windowController.seek(time)
        TPLog.d(TAG, "seekTime: $time")
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Integer division decides the page test: 16 cells over pages of 4 gives 4 > 2, enabling
        // it, while 8 or 11 cells over 4 give 2 and leave it false. The config flag and a
        // single-cell layout are also required.
        isSwitchEnabled =
            getPlayInfo().torbeTixConfig.supportSwitchWindowNum && isSingleCellLayout() && getCellTotal() / getPageSize() > 2
        refreshForegroundWindows()
    }

    override fun changePlaybackDate(changePlaybackDateParam: ChangePlaybackDateParamBean) {
        // The new start time is stored only when a play param exists; otherwise only the
        // controller is updated.
        getPlaybackParam()?.playTime = changePlaybackDateParam.setStartTime
        windowController.apply {
            setTimestamp4Operation(changePlaybackDateParam.timestamp4Operation)
            setPlaybackTime(
                changePlaybackDateParam.setStartTime, changePlaybackDateParam.setEndTime
            )
            // The label routes this to the view model's seekTo, keeping its earliest-time clamp,
            // instead of any seekTo on the apply receiver. A seekTime of -1 means no seek.
            if (changePlaybackDateParam.seekTime != -1L) {
                this@PlaybackWindowControllerTorbeTixViewModel.seekTo(changePlaybackDateParam.seekTime)
            }
        }
        TPLog.d(TAG, "changePlaybackDate changePlaybackDateParam: $changePlaybackDateParam")
    }

    override fun updatePlaybackFilter(paramBean: UpdatePlaybackFilterParamBean) {
        windowController.updatePlaybackEventType(
            paramBean.deviceID, paramBean.eventTypes, paramBean.excludeEvent
        )
    }

    override fun convertPlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        return super.convertPlayerStatus(playerStatus)?.apply {
            // Only positive play times are copied into the stored play param; zero or negative
            // ones leave it unchanged. A null result from super skips this block entirely.
            if (this.playTime > 0) {
                getPlaybackParam()?.playTime = this.playTime
            }
            this.isQuadrupleSpeeding = isQuadrupleSpeedLayoutVisible()
        }
    }

    /**
     * Pushes a config for exactly one window, built from the current device and channel. Quality
     * and fluency are looked up for that pair, and the start time is getPlayTime().
     */
    fun updatePlaybackWindowConfig() {
        val deviceIds = arrayOf(getCurrentDeviceId())
        val channelIds = intArrayOf(getCurrentChannelId())
        windowController.updateSingleWindowConfig(
            1,
            getDefaultListType(),
            deviceIds,
            channelIds,
            arrayOf("0"),
            intArrayOf(getDefaultQuality(deviceIds[0], channelIds[0])),
            booleanArrayOf(isDisableFluency(deviceIds[0], channelIds[0])),
            getPlayTime(),
            0,
            false
        )
        TPLog.d(
            TAG, "updatePlaybackWindowConfig deviceIDs: ${deviceIds.first()}, " +
                    "channelIDs: ${channelIds.first()}, playbackTime: ${getPlayTime()}"
        )
    }

    /**
     * A different device id runs a full initPlayer, which rebuilds the config itself. The same
     * device with another channel only rebuilds the config, and when both match nothing is
     * rebuilt. refreshCell runs in every case.
     */
    fun checkUpdatePlayDevice() {
        val currentDevice = getCurrentDevice()
        TPLog.d(
            TAG,
            "checkUpdatePlayDevice start: ${getCurrentCellIndex()}, currentDevice: ${currentDevice.devID}, channelID: ${currentDevice.channelID}"
        )
        when {
            getCurrentDeviceId() != currentDevice.devID -> {
                initPlayer()
                TPLog.d(TAG, "checkUpdatePlayDevice initPlayer")
            }

            getCurrentChannelId() != currentDevice.channelID -> {
                updatePlaybackWindowConfig()
                TPLog.d(
                    TAG,
                    "checkUpdatePlayDevice updatePlaybackWindowConfig: ${getCurrentChannelId()}"
                )
            }
        }
        refreshCell(getCurrentCellIndex())
    }

    fun isDeviceOffline(): Boolean {
        // Compares the current cell's channelStatus with 3; stopPlayback uses this to choose how
        // to stop.
        return getPlayerStatus(getCurrentCellIndex()).channelStatus == 3
    }
}
