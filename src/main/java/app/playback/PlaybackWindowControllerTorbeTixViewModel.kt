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

    /**
     * Stores the ratio on the shared scale bean before pushing it to the controller, so later
     * calls that read playbackScale (such as setPlaybackParams in replayPlayback) reuse the same
     * speed.
     */
    override fun setPlaybackSpeed(numerator: Int, denominator: Int) {
        val scaleBean = playbackScale
        scaleBean.setNumerator(numerator)
        scaleBean.setDenominator(denominator)
        windowController.setSpeed(foregroundWindows, numerator, denominator)
        TPLog.d(TAG, "setSpeed numerator: $numerator, denominator: $denominator")
    }

    /**
     * An offline device takes the base stop path; otherwise the window is released outright.
     */
    override fun stopPlayback() {
        if (isDeviceOffline()) {
            super.stopPlayback()
        } else {
            releaseWindow()
        }
    }

    /**
     * Reads the device bean for the current window, so currentDeviceId, currentChannelId and
     * currentWindowIndex must already point at the cell being played.
     */
    override fun initPlayInfo() {
        windowController.setPlaybackType(0)
        playDevIndexes = getPlayService().getPlayDevIndexes(currentDeviceId, currentChannelId, currentWindowIndex)
        isStrictNvrPlayback = getDeviceBean(currentDeviceId, currentChannelId, currentWindowIndex).isStrictNVRDevice &&
                !playConfig.isEnabled()
        updatePlaybackWindowConfig()
        TPLog.d(TAG, "initPlayInfo playDevIndexes: $playDevIndexes")
    }

    override fun startPlayback(playParam: PlayBackPlayParamBean) {
        // Captured before applyPlayParam, because afterwards playBackParam is no longer null; the
        // window config is only rebuilt on the first start.
        val isPlayParamEmpty = playBackParam == null
        applyPlayParam(playParam)
        if (isPlayParamEmpty) {
            updatePlaybackWindowConfig()
        }
        // -1 means no lower seek bound; seekToTime sets a real bound only when seeking before the
        // start time.
        playbackMinTime = -1

        // Cleared on every start; playback runs now if the param reports a finished wake-up or
        // tryWakeUp starts none, otherwise it is left to run after the wake-up.
        isWakeUpPending = false
        // Playback starts right away unless a wake-up has just been triggered
        if (playParam.isWakeUpSuccess || !tryWakeUp(true)) {
            replayPlayback(playParam)
        }
        TPLog.d(TAG, "startPlayPlayBack playParam: $playParam")
    }

    /**
     * Does nothing until playback is ready; forceResetPlayer is not read here.
     */
    override fun replayPlayback(playParam: PlayBackPlayParamBean?, forceResetPlayer: Boolean) {
        if (!isPlaybackReady) return

        // In live status only a seek happens, and a null param seeks to 0.
        if (isLiveStatus(currentCellIndex)) {
            seekToTime(playParam?.playTime ?: 0)
        } else {
            playParam?.let {
                val wc = windowController
                // A channel change has to rebuild the window config before play, or the controller
                // would still play the old channel.
                if (getChannelId(currentCellIndex) != it.channelID) {
                    updateChannelId(it.channelID)
                    updatePlaybackWindowConfig()
                    refreshPlayState()
                }
                if (it.fromPlaybackCallback) {
                    val device = currentDevice
                    // 5 for battery doorbells, doorbell mates or channels with the checked
                    // feature, 0 for all other devices.
                    val alarmChannelType =
                        if (device.isBatteryDoorbell || device.isDoorbellMate || device.hasChannelFeature(
                                device.channelID
                            )) 5 else 0
                    wc.setPlaybackParams(
                        currentDeviceId, it.playbackVersion, it.playbackClinetID, it.eventTypes,
                        it.exclude, playbackScale.numerator, playbackScale.denominator,
                        alarmChannelType, it.playAtLatestEvent
                    )
                    wc.setPlaybackTime(it.updateStartTime, it.updateEndTime)
                }
                wc.play(foregroundWindows, playTime)
            }
        }
        TPLog.d(TAG, "playParam: $playParam, replay: $playParam")
    }

    /**
     * With no stored param, the play state is cleared instead of replayed.
     */
    override fun handlePlayParam(index: Int?, forceResetPlayer: Boolean) {
        this.playBackParam?.let {
            replayPlayback(it, forceResetPlayer)
        } ?: kotlin.run { clearPlayState() }
    }

    override fun onScaleChanged(cellIndex: Int, playbackScaleBean: PlaybackScaleBean) {
        sendVMEvent(VideoPlayAction.UpdateQuadrupleSpeedLayoutVisible(isQuadrupleSpeedActive))
        windowController.setSpeed(
            foregroundWindows, playbackScaleBean.numerator, playbackScaleBean.denominator
        )
    }

    /**
     * A playback seek earlier than the start time records that start time as the minimum; any
     * other seek clears it to -1. Throws if startTimeLiveData holds no Long.
     */
    override fun seekToTime(time: Long) {
        if (playMode == PlayMode.PLAYBACK && time < (startTimeLiveData.value as Long)) {
            playbackMinTime = startTimeLiveData.value as Long
        } else {
            playbackMinTime = -1
        }
        windowController.seek(time)
        TPLog.d(TAG, "seekTime: $time")
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Integer division: with cellTotal 12 and cellsPerWindow 4 the ratio is 3, so switching is
        // allowed; at 8 and 4 it is 2, so it is not.
        isSwitchEnabled =
            isMultiWindowSupported && isSingleCellLayout && cellTotal / cellsPerWindow > 2
        refreshWindowState()
    }

    override fun changePlaybackDate(changePlaybackDateParam: ChangePlaybackDateParamBean) {
        // The new start time is stored first so a later replay resumes from the chosen date.
        playBackParam?.playTime = changePlaybackDateParam.setStartTime
        windowController.apply {
            setTimestamp4Operation(changePlaybackDateParam.timestamp4Operation)
            setPlaybackTime(
                changePlaybackDateParam.setStartTime, changePlaybackDateParam.setEndTime
            )
            // -1 means stay at the new start time without seeking.
            if (changePlaybackDateParam.seekTime != -1L) {
                this@PlaybackWindowControllerTorbeTixViewModel.seekToTime(changePlaybackDateParam.seekTime)
            }
        }
        TPLog.d(TAG, "changePlaybackDate changePlaybackDateParam: $changePlaybackDateParam")
    }

    override fun updatePlaybackFilter(paramBean: UpdatePlaybackFilterParamBean) {
        windowController.updatePlaybackEventType(
            paramBean.deviceID, paramBean.eventTypes, paramBean.excludeEvent
        )
    }

    /**
     * A playTime of 0 or less is not copied back, so the last known position survives empty status
     * updates.
     */
    override fun updatePlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        return super.updatePlayerStatus(playerStatus)?.apply {
            if (this.playTime > 0) {
                playBackParam?.playTime = this.playTime
            }
            this.isQuadrupleSpeeding = isQuadrupleSpeedActive
        }
    }

    /**
     * Builds a one-window config: every array has a single entry for the current device and
     * channel.
     */
    fun updatePlaybackWindowConfig() {
        val deviceIds = arrayOf(currentDeviceId)
        val channelIds = intArrayOf(currentChannelId)
        windowController.updateSingleWindowConfig(
            1,
            currentWindowIndex,
            deviceIds,
            channelIds,
            arrayOf("0"),
            intArrayOf(getDefaultQuality3(deviceIds[0], channelIds[0])),
            booleanArrayOf(needsChannelUpdate(deviceIds[0], channelIds[0])),
            playTime,
            0,
            false
        )
        TPLog.d(
            TAG, "updatePlaybackWindowConfig deviceIDs: ${deviceIds.first()}, " +
                    "channelIDs: ${channelIds.first()}, playbackTime: ${playTime}"
        )
    }

    override fun checkUpdatePlayDevice() {
        val currentDevice = currentDevice
        TPLog.d(
            TAG,
            "checkUpdatePlayDevice start: $currentCellIndex, currentDevice: ${currentDevice.devID}, channelID: ${currentDevice.channelID}"
        )
        // A device change needs the full init; a channel change on the same device only needs the
        // window config. The cell is refreshed in every case.
        when {
            currentDeviceId != currentDevice.devID -> {
                initPlayInfo()
                TPLog.d(TAG, "checkUpdatePlayDevice initPlayInfo")
            }

            currentChannelId != currentDevice.channelID -> {
                updatePlaybackWindowConfig()
                TPLog.d(
                    TAG,
                    "checkUpdatePlayDevice updatePlaybackWindowConfig: $currentChannelId"
                )
            }
        }
        refreshCellWindow(currentCellIndex)
    }

    /**
     * Offline here means channelStatus equals 3.
     */
    fun isDeviceOffline(): Boolean {
        return getPlaybackStatus(currentCellIndex).channelStatus == 3
    }
}
