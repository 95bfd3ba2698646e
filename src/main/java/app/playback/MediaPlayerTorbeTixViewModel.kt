/*
 * Drives one IPCMediaPlayer for a single cell in preview, device playback, cloud storage and local
 * file modes. It turns cell requests from the base view model into player calls, and turns player
 * callbacks back into cell status and UI events. The player is created lazily on first access. The
 * view model registers itself as the player's component listener and as the cloud storage event
 * delegate, so status arrives through updateStatus and event lookups are answered from the stored
 * cloud parameter's data source. Playback and cloud parameters are kept between calls so channel
 * starts, resumes and restarts can replay from them. Microphone and screen video call handling
 * share call-mode and voice-mode state with the base class.
 */
package app.playback

import android.text.TextUtils
import app.video.event.AudioChannel
import app.video.event.AudioCommand
import app.video.event.DuplexMode
import app.video.event.MicrophoneEvent
import app.video.event.PlayMode
import app.video.event.PlayMode.CLOUD_STORAGE
import app.video.event.PlayMode.FILE
import app.video.event.PlayMode.PLAYBACK
import app.video.event.PlayMode.PREVIEW
import app.video.event.PlayState
import app.video.event.UiEvent
import app.video.event.VideoCallEvent
import app.video.event.VideoCallEventType
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.VideoQuality
import app.video.event.VoiceChangeMode
import app.torbetix.BaseTorbeTixViewModel
import app.torbetix.CellActions
import app.torbetix.VideoPlayAction
import com.jaltatia.ipc.R
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.videoplayexportmodule.bean.ChangePlaybackDateParamBean
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean
import com.jaltatia.videoplayexportmodule.bean.UpdatePlaybackFilterParamBean
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Implements both the player's component listener and the cloud storage event delegate, so the
 * same instance commands its player and receives that player's callbacks. The player, stop hooks,
 * preview start and index mapping are open for subclasses to replace.
 */
open class MediaPlayerTorbeTixViewModel(key: String) :
    BaseTorbeTixViewModel(), IPCMediaPlayer.VideoComponentListener,
    IPCMediaPlayer.IPCCloudStorageEventDelegate {

    companion object {
        /**
         * Log tag for the microphone and video call messages written below.
         */
        val TAG = MediaPlayerTorbeTixViewModel::class.java.simpleName
    }

    /**
     * Set by playCloudStorage and read on every cloud restart. Its playTime is advanced from
     * converted player status, so a later restart resumes near the last position. Null means there
     * is nothing to restart, and playByCurrentType then calls onPlayParamMissing.
     */
    var cloudStoragePlayParam: CloudStoragePlayParamBean? = null

    /**
     * Holds the IPCPlayerManager remind state saved when a screen video call preview starts, so
     * StopScreenIpcVideoCall can put it back. It stays null until the first preview with a
     * non-empty record id, and it is never cleared afterwards.
     */
    var remindState: Int? = null

    /**
     * Being a Lazy, its isInitialized() tells whether a player exists yet. Device, channel and
     * list type are read when the player is first accessed, not when the view model is
     * constructed.
     */
    val playerLazy = lazy { createPlayer() }
    /**
     * Built from the current device, channel and list type. Later changes are pushed to the same
     * player by syncDeviceInfo or by the channel-switch steps in the start methods, not by
     * rebuilding it.
     */
    open fun createPlayer(): IPCMediaPlayer {
        MethodTrace.enter(3915)
        val player =
                IPCMediaPlayer(
                        getAppContext(), getCurrentDeviceId(), getCurrentChannelId(),
                        false,
                        getCurrentListType()
                )
        MethodTrace.exit(3915)
        return player
    }

    /**
     * Every player access goes through this method. The first call runs createPlayer, so even
     * releasePlayer or syncDeviceInfo will build a player if none exists yet.
     */
    fun getPlayer(): IPCMediaPlayer {
        MethodTrace.enter(3913)
        val player = playerLazy.value
        MethodTrace.exit(3913)
        return player
    }

    init {
        MethodTrace.enter(3911)
        MethodTrace.exit(3911)
    }

    /**
     * Status and progress callbacks only reach this view model after this runs. releasePlayer
     * detaches the listener again.
     */
    override fun bindPlayerListener() {
        MethodTrace.enter(3952)
        getPlayer().videoComponentListener = this
        MethodTrace.exit(3952)
    }

    /**
     * The listener is cleared before release, so callbacks the player emits while releasing are
     * not routed back here.
     */
    override fun releasePlayer() {
        MethodTrace.enter(3955)
        getPlayer().videoComponentListener = null
        getPlayer().release()
        MethodTrace.exit(3955)
    }

    /**
     * Nothing plays here when checkNeedWakeUp returns true. hasVideo doubles as the replay flag
     * passed on to playByCurrentType, and channelHandle is not used.
     */
    override fun startPlay(channelHandle: Int?, hasVideo: Boolean) {
        MethodTrace.enter(3957)
        if (!checkNeedWakeUp(hasVideo)) {
            playByCurrentType(hasVideo)
        }
        MethodTrace.exit(3957)
    }

    /**
     * Runs the base handling first, then restarts play in the current mode; isReplay() decides
     * whether replayTime or playTime is used.
     */
    override fun onChannelStart(channelHandle: Int) {
        MethodTrace.enter(3956)
        super.onChannelStart(channelHandle)
        // after channel start, update play
        playByCurrentType(isReplay())
        MethodTrace.exit(3956)
    }

    /**
     * useReplayTime only matters in the playback and cloud branches; preview and file ignore it.
     * For example, in CLOUD_STORAGE with a stored parameter, restartCloudStoragePlay stops any
     * running session and starts again; with no parameter, onPlayParamMissing is called instead.
     * Modes other than the four listed do nothing.
     */
    fun playByCurrentType(useReplayTime: Boolean) {
        MethodTrace.enter(3970)

        val player = getPlayer()
        when (getPlayMode()) {
            PLAYBACK -> {
                getPlaybackPlayParam()?.let { playParam ->
                    playPlayback(playParam, useReplayTime)
                } ?: let {
                    onPlayParamMissing()
                }
            }
            CLOUD_STORAGE -> {
                cloudStoragePlayParam?.let { playParam ->
                    restartCloudStoragePlay(playParam, useReplayTime)
                } ?: let {
                    onPlayParamMissing()
                }
            }
            PREVIEW -> {
                // Screen video call cells skip normal preview here; their stream is started by the
                // StartScreenIpcVideoCallPreview event in doVideoCall.
                if (!getCellMode().isScreenVideoCall()) {
                    startPreviewPlay()
                }
            }
            FILE -> {
                player.startFilePlay()
            }
            else -> {

            }
        }
        MethodTrace.exit(3970)
    }

    /**
     * Always requests FLUENCY quality, while the screen video call preview uses the device's
     * defaultQuality instead.
     */
    open fun startPreviewPlay() {
        MethodTrace.enter(3979)
        getPlayer()
                .startPreview(
                        getPlayerWindowId(),
                        VideoQuality.FLUENCY.videoQualityLevel
                )
        MethodTrace.exit(3979)
    }

    override fun pausePlay() {
        MethodTrace.enter(3949)
        getPlayer().playPause()
        MethodTrace.exit(3949)
    }

    override fun resumePlay() { // 恢复播放
        MethodTrace.enter(3944)
        // On this path onPlayResumed is not called; only the plain resume below notifies it.
        if (getPlayMode() == PLAYBACK && !isPlayerPlaying()) {// 如果在回放模式下，播放状态没有启动
            replayPlayback()
            MethodTrace.exit(3944)
            return
        }
        getPlayer().playResume()
        onPlayResumed()
        MethodTrace.exit(3944)
    }

    /**
     * Returns true only when channelStatus equals 3. Each call asks the player for a fresh status.
     */
    fun isPlayerPlaying(): Boolean {
        MethodTrace.enter(3946)
        val channelStatus =
                getPlayer()
                        .getPlayerStatus().channelStatus == 3

        MethodTrace.exit(3946)
        return channelStatus
    }

    override fun pauseChannel() {
        MethodTrace.enter(3990)
        getPlayer().playPause()
        MethodTrace.exit(3990)
    }

    /**
     * Unlike resumePlay, this has no replay fallback for a stopped playback and sends no
     * onPlayResumed notification.
     */
    override fun resumeChannel() {
        MethodTrace.enter(3991)
        getPlayer().playResume()
        MethodTrace.exit(3991)
    }

    /**
     * Stitch cells use the stitching snapshot. Both calls pass this cell's window id and the
     * caller's sensitivity unchanged.
     */
    override fun snapshot(sensitivity: Int) {
        MethodTrace.enter(3998)
        if (getCellMode().isStitchMode()) {
            getPlayer().snapShotWithStitch(getPlayerWindowId(), sensitivity)
        } else {
            getPlayer().snapShot(getPlayerWindowId(), sensitivity)
        }
        MethodTrace.exit(3998)
    }

    override fun toggleRecord() {
        MethodTrace.enter(4002)
        with(getPlayer()) {
            // A recordStatus of 1 makes this call stop recording; any other value starts a
            // recording for this window.
            if (getPlayerStatus().recordStatus == 1) {
                stopRecord(getPlayerWindowId())
            } else {
                startRecord(getPlayerWindowId())
            }
        }
        MethodTrace.exit(4002)
    }

    override fun getCellPlayerStatus(
        sensitivity: Int,
        forcePullGesture: Boolean,
        forcePullLongPress: Boolean
    ): IPCAppBaseConstants.PlayerAllStatus? {
        MethodTrace.enter(4004)
        // A non-null mock status from getMockPlayerStatus wins. Only when it is null is the real
        // player queried, and forcePullGesture reaches only that real query.
        val playerAllStatusMock = getMockPlayerStatus(sensitivity, forcePullLongPress) ?: let {
            getPlayer().getPlayerStatus(
                forcePullGesture,
                forcePullLongPress
            )
        }
        MethodTrace.exit(4004)
        return playerAllStatusMock
    }

    /**
     * channelID is not used; the permission is set on this view model's single player.
     */
    override fun allowCellularPlay(channelID: Int) {
        MethodTrace.enter(4005)
        getPlayer().allowCellularPlay()
        MethodTrace.exit(4005)
    }

    override fun setFakeSilent(allowFakeSilent: Boolean) {
        MethodTrace.enter(4006)
        getPlayer().setFakeSilent(allowFakeSilent)
        MethodTrace.exit(4006)
    }

    override fun setAllowPlay(handle: Int, allowPlay: Boolean) {
        MethodTrace.enter(3993)
        getPlayer().setAllowPlay(allowPlay)
        MethodTrace.exit(3993)
    }

    /**
     * Only the running player gets the new filter. The stored playback parameter keeps its own
     * eventTypes, exclude and objectIDs, and playPlayback reads those on a fresh start.
     */
    override fun updatePlaybackFilter(bean: UpdatePlaybackFilterParamBean) {
        MethodTrace.enter(4068)
        getPlayer().updatePlaybackEventType(
            bean.deviceID,
            bean.eventTypes,
            bean.excludeEvent,
            bean.objectIDs
        )
        MethodTrace.exit(4068)
    }

    /**
     * Returns early when canStartPlay is false, and a null parameter does nothing. If the
     * parameter's channel differs from the player's, the base channel id, the player's channel and
     * onChannelChanged are all updated before starting. Speed comes from the shared playback
     * scale. The last argument is 5 for battery doorbells and 1 for other devices.
     */
    open fun startCloudStoragePlay(cloudPlayParamBean: CloudStoragePlayParamBean?, useReplayTime: Boolean) {
        MethodTrace.enter(4107)
        if (!canStartPlay()) {
            MethodTrace.exit(4107)
            return
        }

        cloudPlayParamBean?.let {
            val player = getPlayer()
            val devInfo = getDeviceInfo()
            // 通道发生切换时
            if (it.channelID != player.channelID) {
                updateChannelId(it.channelID)
                player.channelID = it.channelID
                onChannelChanged()
            }
            player.resetPlayType()
            player.startCloudStoragePlay(
                getCloudStorageDelegateId(it), if (useReplayTime) it.replayTime else it.playTime,
                getPlaybackScale().numerator, getPlaybackScale().denominator,
                it.isRemote, it.module,
                devInfo.isDeviceHasAudioPermission(),
                devInfo.isSupportPrivacyProtection,
                if (devInfo.isBatteryDoorbell) 5 else 1
            )
        }

        MethodTrace.exit(4107)
    }

    /**
     * Registers this view model as the event delegate for the cloud device and channel, and
     * returns the id that startCloudStoragePlay hands to the player. Lookups through that delegate
     * are answered by the getEvent methods at the end of this class.
     */
    fun getCloudStorageDelegateId(it: CloudStoragePlayParamBean): Long {
        MethodTrace.enter(4115)
        val delegateId = IPCPlayerManager.getCloudStorageEventDelegate(
                it.cloudDeviceID,
                it.cloudChannelID, it.isDepositFromOthrers, it.shareID, this)
        MethodTrace.exit(4115)
        return delegateId
    }

    /**
     * Both branches end in startCloudStoragePlay, which can still refuse through canStartPlay. A
     * player that is not stopped is stopped first, so the new start never runs on top of an active
     * cloud session.
     */
    fun restartCloudStoragePlay(
            playParam: CloudStoragePlayParamBean,
            useReplayTime: Boolean = false
    ) {
        MethodTrace.enter(4086)
        with(getPlayer()) {
            if (isInStopStatus()) {
                startCloudStoragePlay(playParam, useReplayTime)
            } else {
                stopCloudStoragePlay()
                startCloudStoragePlay(playParam, useReplayTime)
            }
        }

        MethodTrace.exit(4086)
    }

    /**
     * In PLAYBACK mode, a target earlier than the earliest playable time records that earliest
     * time as the seek start; otherwise the seek start is reset to -1. Example: earliest 1000 and
     * playTime 800 give a seek start of 1000, yet the player is still asked to seek to 800.
     */
    override fun seekTo(playTime: Long) {
        MethodTrace.enter(4066)
        setSeekStartTime(
                if (getPlayMode() == PlayMode.PLAYBACK &&
                        playTime < getEarliestPlayTime().value
                ) {
                    getEarliestPlayTime().value
                } else {
                    -1L
                }
        )
        getPlayer().playSeek(playTime)
        MethodTrace.exit(4066)
    }

    /**
     * The ratio is stored in the shared scale, so the next playback or cloud start passes the same
     * speed, and the running player gets it immediately. Example: 1 and 2 store numerator 1 and
     * denominator 2 and ask the player for half speed.
     */
    override fun setPlaySpeed(numerator: Int, denominator: Int) {
        MethodTrace.enter(4065)
        getPlaybackScale().apply {
            setNumerator(numerator)
            setDenominator(denominator)
        }
        getPlayer().setSpeed(numerator, denominator)
        MethodTrace.exit(4065)
    }

    /**
     * On a stopped player, a non-null parameter sets filters, speed and time range, switches
     * channel if needed, resets the play type and starts from replayTime or playTime; a null
     * parameter does nothing. On a player that is already running, it only seeks to the
     * parameter's playTime, or to 0 when the parameter is null.
     */
    override fun playPlayback(playParam: PlayBackPlayParamBean?, useReplayTime: Boolean) {
        MethodTrace.enter(4080)
        if (!canStartPlay()) {
            MethodTrace.exit(4080)
            return
        }

        if (getPlayer().isInStopStatus()) {
            playParam?.let {
                with(getPlayer()) {
                    setPlaybackParams(
                        getCurrentDeviceId(),
                        it.playbackVersion,
                        it.playbackClinetID,
                        it.eventTypes,
                        it.exclude,
                        getPlaybackScale().numerator,
                        getPlaybackScale().denominator,
                        it.objectIDs
                    )
                    updatePlaybackTime(it.updateStartTime, it.updateEndTime)
                    // 通道发生切换时
                    if (channelID != it.channelID) {
                        updateChannelId(it.channelID)
                        channelID = it.channelID
                        onChannelChanged()
                    }
                    resetPlayType()
                    startPlayback(
                        if (useReplayTime) it.replayTime else it.playTime, getPlayerWindowId(),
                        it.timestamp
                    )
                }
            }
        } else {
            seekTo(playParam?.playTime ?: 0.toLong())
        }
        MethodTrace.exit(4080)
    }

    override fun changeQuality(quality: VideoQuality) {
        MethodTrace.enter(3982)
        getPlayer().changeQuality(quality.videoQualityLevel)
        MethodTrace.exit(3982)
    }

    /**
     * handle is not used; the current channel id is returned for every handle.
     */
    override fun getChannelId(handle: Int): Int {
        MethodTrace.enter(4016)
        val channelId = getCurrentChannelId()
        MethodTrace.exit(4016)
        return channelId
    }

    /**
     * Maps a callback handle to a channel through indexForTime. In this class indexForTime returns
     * the current channel id itself, which is then given to getChannelIdByIndex. Subclasses may
     * override indexForTime.
     */
    override fun getChannelIdByHandle(handle: Long): Int {
        MethodTrace.enter(4020)
        val indexForTime = indexForTime(handle)
        val channelId = getChannelIdByIndex(indexForTime)
        MethodTrace.exit(4020)
        return channelId
    }

    open fun indexForTime(channelHandle: Long): Int {
        MethodTrace.enter(4029)
        val channelId = getCurrentChannelId()
        MethodTrace.exit(4029)
        return channelId
    }

    /**
     * type is not used; the current list type is returned.
     */
    override fun getListType(type: Int): Int {
        MethodTrace.enter(4019)
        val listType = getCurrentListType()
        MethodTrace.exit(4019)
        return listType
    }

    /**
     * handle is not used; the current device id is returned.
     */
    override fun getDeviceId(handle: Int): String? {
        MethodTrace.enter(4015)
        val deviceId = getCurrentDeviceId()
        MethodTrace.exit(4015)
        return deviceId
    }

    override fun syncDeviceInfo() {
        MethodTrace.enter(3921)
        // All three values come from one getDeviceInfo result, so they are compared against the
        // player as a set.
        val devInfo = getDeviceInfo()
        val devID = devInfo.devID
        val channelID = devInfo.channelID
        val listType = devInfo.listType
        // The device info is pushed when the device ID, the channel or the list type
        // differs.
        if (getPlayer().deviceID != devID ||
                getPlayer().channelID != channelID || getPlayer().listType != listType
        ) {
            getPlayer().updateDeviceInfo(devID, channelID, listType)
        }
        MethodTrace.exit(3921)
    }

    /**
     * Every status callback resolves the channel, updates the cell and runs the base handler
     * before looking at microphone changes. The microphone branch needs isComplete and bit value 2
     * set in statusChangeModule: 6 (binary 110) qualifies, 5 (binary 101) does not. onRecording
     * and onVolumeChange pass isComplete false, so they never reach it.
     */
    override fun updateStatus(
        playerStatus: IPCAppBaseConstants.PlayerAllStatus,
        channelHandle: Long,
        isComplete: Boolean
    ) {
        MethodTrace.enter(4060)
        val indexForTime = indexForTime(channelHandle)
        val channelId = getChannelIdByIndex(indexForTime)
        updateCellStatus(channelId, isComplete, playerStatus)
        handlePlayerStatus(channelId, isComplete, playerStatus)
        //handle microphone status change
        if (isComplete && playerStatus.statusChangeModule > 0 && playerStatus.statusChangeModule and 2 > 0) {
            // channelStatus picks the microphone UI state: 1 shows loading and 2 shows playing. 5
            // and 6 show stopped with different follow-up, and any other value shows stopped only.
            when (playerStatus.channelStatus) {
                1 -> {
                    sendUiEvent(UiEvent.UpdateMicrophoneStatus(PlayState.loading))
                }
                2 -> {
                    sendUiEvent(UiEvent.UpdateMicrophoneStatus(PlayState.playing))
                    // In full-duplex mode speech starts as soon as status 2 arrives. The start
                    // time is recorded and the volume coefficient is lowered to 0.5;
                    // stopMicrophone restores it to 1.0.
                    if (getCurrentVoiceCallMode() == DuplexMode.fullDuplix) {
                        getPlayer().startSpeak()
                        setSpeakStartTime(System.currentTimeMillis())
                        getPlayer().setVolumeCoefficient(0.5f)
                        TPLog.d(TAG, "microphone start speech auto in vad mode")
                    }
                }
                5 -> {
                    // update talk action
                    sendUiEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    // The finish reason picks the follow-up. 4 stops the cell through StopAction,
                    // 5 and 58 share the not-supported toast, 3 shows the talking toast, and any
                    // other value shows the generic talk-finished toast.
                    when (playerStatus.channelFinishReason) {
                        4 -> {
                            performCellAction(CellActions.StopAction) // 直接清理到指定状态
                        }
                        5, 58 -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(R.string.video_play_exception_talk_not_support))
                        }
                        3 -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(R.string.video_play_exception_talking))
                        }
                        else -> {
                            updateBaseUiState(toastMsg = getAppContext().getString(R.string.video_play_exception_talk_finished))
                        }
                    }
                }
                6 -> {
                    sendUiEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                    // A pending restart flag, set by doMicrophone, means this stop came from
                    // restarting the microphone; the flag is cleared and the new call's state is
                    // kept. Otherwise an active call mode is torn down through stopMicrophone.
                    if (isPendingMicrophoneRestart()) {
                        setPendingMicrophoneRestart(false)
                    } else if (getCurrentVoiceCallMode() != DuplexMode.invalid) {
                        stopMicrophone(channelId)
                    }
                }
                else -> {
                    // update talk action
                    sendUiEvent(UiEvent.UpdateMicrophoneStatus(PlayState.stopped))
                }
            }
        }
        MethodTrace.exit(4060)
    }

    override fun onRestartPlay() {
        MethodTrace.enter(4041)
        onPlayerRestart()
        MethodTrace.exit(4041)
    }

    /**
     * Recording and volume callbacks reuse updateStatus with isComplete false, so cell status
     * refreshes without microphone handling; ts is used as the channel handle.
     */
    override fun onRecording(playerStatus: IPCAppBaseConstants.PlayerAllStatus, ts: Long) {
        MethodTrace.enter(4045)
        updateStatus(playerStatus, ts, false)
        MethodTrace.exit(4045)
    }

    override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus, ts: Long) {
        MethodTrace.enter(4044)
        updateStatus(playerAllStatus, ts, false)
        MethodTrace.exit(4044)
    }

    /**
     * Only progress is stored; total is not used.
     */
    override fun onVideoProgressUpdate(progress: Long, total: Long) {
        MethodTrace.enter(4038)
        getProgress().value = progress
        MethodTrace.exit(4038)
    }

    override fun onVideoViewAdd(
        glRenderView: TPTextureGLRenderView,
        player: IPCMediaPlayer,
        timestamp: Long
    ) {
        MethodTrace.enter(4034)
        // 切换到主线程绑定视图并设置旋转方向
        viewModelScope.launch(Dispatchers.Main) {
            bindVideoView(getChannelIdByHandle(timestamp), glRenderView)
            // Screen video call cells map the device rotate type 1 to 3, 2 to 2 and 3 to 1, and
            // any other value to 0, so types 1 and 3 swap while 2 stays the same.
            if (getCellMode().isScreenVideoCall()) {
                val rotateMode = getDeviceInfo().imageSwitchRotateType
                glRenderView.setRotateType(
                    when (rotateMode) {
                        1 -> 3
                        2 -> 2
                        3 -> 1
                        else -> 0
                    }
                )
            }
        }

        MethodTrace.exit(4034)
    }

    /**
     * Handles screen video call, push video and fake-silent commands. A start event missing
     * talkTime, contactRecordId or, for collect, mediaInfo returns silently after closing the
     * trace. An empty record id skips the player call.
     */
    override fun doVideoCall(handle: Int, videoCallEvent: VideoCallEvent) {
        MethodTrace.enter(4146)
        TPLog.d(TAG, "doVideoCall videoCallEvent: $videoCallEvent")
        when (videoCallEvent.getOperationCode()) {
            VideoCallEventType.StartScreenIpcVideoCallPreview -> {
                val talkTime = videoCallEvent.talkTime ?: run {
                    MethodTrace.exit(4146)
                    return
                }
                val contactRecordId = videoCallEvent.contactRecordId ?: run {
                    MethodTrace.exit(4146)
                    return
                }
                val videoQuality = VideoQuality.fromValue(getDeviceInfo().defaultQuality)
                // Before the preview starts, the manager's current remind state is copied into
                // this view model's remindState and the manager's value is set to 5.
                // StopScreenIpcVideoCall restores it.
                if (!TextUtils.isEmpty(contactRecordId)) {
                    with(IPCPlayerManager) {
                        this@MediaPlayerTorbeTixViewModel.remindState = remindState
                        remindState = 5
                    }
                    getPlayer()
                            .startScreenVideoCallPreview(
                                    videoQuality.videoQualityLevel,
                                    getPlayerWindowId(),
                                    talkTime,
                                    contactRecordId
                            )
                }
            }
            // Collect mode also needs mediaInfo, and unlike preview it saves no remind state.
            VideoCallEventType.StartScreenIpcVideoCallCollect -> {
                val talkTime = videoCallEvent.talkTime ?: run {
                    MethodTrace.exit(4146)
                    return
                }
                val mediaInfo = videoCallEvent.mediaInfo ?: run {
                    MethodTrace.exit(4146)
                    return
                }
                val contactRecordId = videoCallEvent.contactRecordId ?: run {
                    MethodTrace.exit(4146)
                    return
                }
                if (!TextUtils.isEmpty(contactRecordId)) {
                    getPlayer()
                            .startScreenVideoCallCollect(
                                    getPlayerWindowId(),
                                    mediaInfo,
                                    talkTime,
                                    contactRecordId
                            )
                }
            }
            // Stops the call and, if a remind state was saved, writes it back to the manager. A
            // saved 0 becomes 3 instead when networkType is 3 and dataTrafficUsage has reached
            // cellularRemindThreshold × 1024 × 1024; for example, a threshold of 100 gives a limit
            // of 104,857,600.
            VideoCallEventType.StopScreenIpcVideoCall -> {
                getPlayer().stopScreenVideoCall()
                remindState?.let { cloudRemindState ->
                    with(IPCPlayerManager) {
                        remindState =
                            when {
                                cloudRemindState == 0 && networkType == 3 &&
                                        dataTrafficUsage >= cellularRemindThreshold * 1024 * 1024 -> {
                                    3
                                }
                                else -> {
                                    cloudRemindState
                                }
                            }
                    }
                }
            }
            VideoCallEventType.StartPushVideo -> {
                getPlayer()
                        .startPushVideo()
            }
            VideoCallEventType.StopPushVideo -> {
                getPlayer()
                        .stopPushVideo()
            }
            VideoCallEventType.StartMicrophoneSilent -> {
                getPlayer()
                        .startMicrophoneFakeSilent()
            }
            VideoCallEventType.StopMicrophoneSilent -> {
                getPlayer()
                        .stopMicrophoneFakeSilent()
            }
            else -> {

            }
        }
        MethodTrace.exit(4146)
    }

    /**
     * Speaker-channel events are ignored entirely. Voice mode is applied first: when both the
     * current and requested modes are non-normal, the player switches mode; otherwise voice change
     * is turned on or off with the requested mode. Example: current normal and requested X call
     * setVoiceChangeEnable(true, X); current X and requested normal call
     * setVoiceChangeEnable(false, normal).
     */
    override fun doMicrophone(handle: Int, microphoneEvent: MicrophoneEvent) {
        MethodTrace.enter(4157)
        if (microphoneEvent.getAudioType() == AudioChannel.speaker) {
            MethodTrace.exit(4157)
            return
        }
        // Clears any leftover flag, so only a stop triggered by this call counts as a restart when
        // status 6 arrives.
        setPendingMicrophoneRestart(false)
        val isNormal = microphoneEvent.getVoiceChangeMode() == VoiceChangeMode.normal
        if (getCurrentVoiceChangeMode() != VoiceChangeMode.normal && !isNormal) {
            getPlayer()
                .changeVoiceMode(microphoneEvent.getVoiceChangeMode().value)
        } else {
            getPlayer()
                .setVoiceChangeEnable(!isNormal, microphoneEvent.getVoiceChangeMode().value)
        }
        microphoneEvent.getOperationCode()?.let {
            when (it) {
                AudioCommand.startMicrophone -> {
                    // A microphone that is already on is stopped first with the pending flag set,
                    // so the status 6 that follows does not tear down the new call. stopMicrophone
                    // resets the call mode to invalid; a requested mode other than invalid then
                    // replaces it and starts the microphone.
                    if (isMicrophoneOn(handle)) {
                        setPendingMicrophoneRestart(true)
                        stopMicrophone(handle)
                    }
                    if (microphoneEvent.getVoiceCallMode() != DuplexMode.invalid) {
                        setCurrentVoiceCallMode(microphoneEvent.getVoiceCallMode())
                        dispatchPlayAction(VideoPlayAction.RetryConnect)
                        getPlayer()
                            .startMicrophone(
                                microphoneEvent.getVoiceCallMode().value,
                                microphoneEvent.getAudioType().value,
                                microphoneEvent.getVoiceChangeMode().value,
                                getPlayerWindowId()
                            )
                    }
                }
                AudioCommand.stopMicrophone -> {
                    stopMicrophone(handle)
                }
                AudioCommand.startspeech -> {
                    getPlayer()
                        .startSpeak()
                }
                AudioCommand.stopSpeech -> {
                    getPlayer()
                        .stopSpeak()
                }
                else -> {

                }
            }
        }
        MethodTrace.exit(4157)
    }

    /**
     * The player microphone is stopped only when it is on, but speech time, call mode, voice
     * change mode and full-duplex volume are always reset before RetryConnect is dispatched. The
     * 1.0 volume undoes the 0.5 set when full-duplex speech started in updateStatus.
     */
    override fun stopMicrophone(handle: Int) {
        MethodTrace.enter(4160)
        if (isMicrophoneOn(handle)) {
            getPlayer().stopMicrophone()
        }
        if (getCurrentVoiceCallMode() == DuplexMode.fullDuplix) {
            getPlayer().setVolumeCoefficient(1.0f)
        }
        setSpeakStartTime(-1L)
        setCurrentVoiceCallMode(DuplexMode.invalid)
        setCurrentVoiceChangeMode(VoiceChangeMode.normal)
        dispatchPlayAction(VideoPlayAction.RetryConnect)
        MethodTrace.exit(4160)
    }

    /**
     * Marks play as stopped and drops the current mode's parameter, so a later playByCurrentType
     * in that mode calls onPlayParamMissing. Preview and file have no stored parameter to drop.
     */
    override fun clearPlayParam() {
        MethodTrace.enter(4012)
        setPlayStopped(true)
        when (getPlayMode()) {
            PLAYBACK -> setPlaybackPlayParam(null)
            CLOUD_STORAGE -> cloudStoragePlayParam = null
            else -> {

            }
        }
        MethodTrace.exit(4012)
    }

    /**
     * With destroyVideoView, the current mode's parameter is dropped first, like clearPlayParam
     * but without setPlayStopped. The player is stopped only if it is not already stopped. Screen
     * video call cells go through doVideoCall's stop path, which also restores the remind state;
     * other cells use the per-mode stop hooks. playModeTag is not used.
     */
    override fun stopPlay(
            playModeTag: Int?,
            channelHandle: Int?,
            destroyVideoView: Boolean
    ) {
        MethodTrace.enter(3976)
        if (destroyVideoView) {
            when (getPlayMode()) {
                PLAYBACK -> setPlaybackPlayParam(null)
                CLOUD_STORAGE -> cloudStoragePlayParam = null
                else -> {

                }
            }
        }
        if (!getPlayer().isInStopStatus()) {
            if (getCellMode().isScreenVideoCall()) {
                doVideoCall(
                        getCellIndex(),
                    videoCallEvent = VideoCallEvent(VideoCallEventType.StopScreenIpcVideoCall)
                )
            } else {
                when (getPlayMode()) {
                    PLAYBACK -> {
                        stopPlaybackSession(channelHandle)
                    }
                    CLOUD_STORAGE -> {
                        stopCloudStorage()
                    }
                    PREVIEW -> {
                        stopPreviewSession(channelHandle)
                    }
                    FILE -> {
                        getPlayer()
                            .stopFilePlay()
                    }
                    else -> {

                    }
                }
            }
        }
        MethodTrace.exit(3976)
    }

    /**
     * Overridable hook used by stopPlay for cloud mode.
     */
    open fun stopCloudStorage() {
        MethodTrace.enter(3988)
        getPlayer()
            .stopCloudStoragePlay()
        MethodTrace.exit(3988)
    }

    /**
     * Overridable hook used by stopPlay; a null handle is passed to the player unchanged.
     */
    open fun stopPlaybackSession(handle: Int?) {
        MethodTrace.enter(3985)
        getPlayer()
            .stopPlayback(
                handle
            )
        MethodTrace.exit(3985)
    }

    /**
     * Overridable hook used by stopPlay; a null handle is passed to the player unchanged.
     */
    open fun stopPreviewSession(handle: Int?) {
        MethodTrace.enter(3980)
        getPlayer()
            .stopPreview(
                handle
            )
        MethodTrace.exit(3980)
    }

    /**
     * Refreshes the quadruple-speed layout visibility before applying the speed. Unlike
     * setPlaySpeed, the shared playback scale is not updated, so the next fresh start still passes
     * the previous scale.
     */
    override fun changePlaybackSpeed(handle: Int, speed: PlaybackScaleBean) {
        MethodTrace.enter(3929)
        dispatchPlayAction(VideoPlayAction.UpdateQuadrupleSpeedLayoutVisible(isQuadrupleSpeedLayoutVisible()))
        getPlayer().setSpeed(speed.numerator, speed.denominator)
        MethodTrace.exit(3929)
    }

    /**
     * Stores the parameter and resets the seek start and stopped flag before deciding. On a
     * stopped player whose parameter is not marked as woken, checkNeedWakeUp(true) can hold the
     * start back; otherwise playPlayback runs with the base's default useReplayTime.
     */
    override fun requestPlayback(playParam: PlayBackPlayParamBean) {
        MethodTrace.enter(3936)
        setPlaybackPlayParam(playParam)
        setSeekStartTime(-1)
        setPlayStopped(false)
        if (getPlayer().isInStopStatus() && !playParam.isWakeUpSuccess && checkNeedWakeUp(true)) {
            MethodTrace.exit(3936)
            return
        }
        playPlayback(playParam)
        MethodTrace.exit(3936)
    }

    /**
     * Also gives the data source to the base and restarts from playTime, because useReplayTime
     * defaults to false. The getEvent lookups read this same parameter's data source.
     */
    override fun playCloudStorage(cloudPlayParamBean: CloudStoragePlayParamBean) {
        MethodTrace.enter(3934)
        cloudStoragePlayParam = cloudPlayParamBean
        setCloudDataSource(cloudPlayParamBean.dataSource)
        setSeekStartTime(-1)
        setPlayStopped(false)
        restartCloudStoragePlay(cloudPlayParamBean)
        MethodTrace.exit(3934)
    }

    /**
     * Moves the stored playback start to the new date so a replay begins there, then sets the
     * player's operation timestamp and time range. A seekTime of -1 means no seek.
     */
    override fun changePlaybackDate(bean: ChangePlaybackDateParamBean) {
        MethodTrace.enter(3940)
        getPlaybackPlayParam()?.apply {
            playTime = bean.setStartTime
        }
        getPlayer().apply {
            setTimestamp4Operation(bean.timestamp4Operation)
            setPlaybackTime(bean.setStartTime, bean.setEndTime)
            if (bean.seekTime != -1L) {
                playSeek(bean.seekTime)
            }
        }
        MethodTrace.exit(3940)
    }

    /**
     * PLAYBACK defers to the base. CLOUD_STORAGE reads the stored parameter, giving 0 when none is
     * stored, and every other mode returns 0.
     */
    override fun getCurrentPlayTime(): Long {
        MethodTrace.enter(3919)
        val currentPlayTime = when (getPlayMode()) {
            PLAYBACK -> super.getCurrentPlayTime()
            CLOUD_STORAGE -> cloudStoragePlayParam?.playTime ?: 0L
            else -> 0L
        }
        MethodTrace.exit(3919)
        return currentPlayTime
    }

    /**
     * Positive play times from each converted status are written back into the current mode's
     * stored parameter, so restarts and getCurrentPlayTime pick up from there; zero or negative
     * times leave it as is. The quadruple-speed flag is set on every converted status.
     */
    override fun convertPlayerStatus(playerStatus: TorbeTixPlayerStatus): TorbeTixExportPlayerStatus? {
        MethodTrace.enter(4027)
        val exportStatus = super.convertPlayerStatus(playerStatus)?.also { status ->
            if (status.playTime > 0L) {
                when (getPlayInfo().getMode()) {
                    PLAYBACK -> getPlaybackPlayParam()?.playTime = status.playTime
                    CLOUD_STORAGE -> cloudStoragePlayParam?.playTime = status.playTime
                    else -> {

                    }
                }
            }
            status.isQuadrupleSpeeding = isQuadrupleSpeedLayoutVisible()
        }
        MethodTrace.exit(4027)
        return exportStatus
    }

    override fun setVolume(volume: Float) {
        MethodTrace.enter(3995)
        getPlayer().setVolume(volume)
        MethodTrace.exit(3995)
    }

    /**
     * Returns null when there is no cloud parameter or data source, or when the item is not a
     * CloudEventListItemBean; otherwise the item is converted to a CloudStorageEvent.
     */
    override fun getEvent(timestamp: Long): CloudStorageEvent? {
        MethodTrace.enter(4118)
        val cloudStorageEvent = (cloudStoragePlayParam?.dataSource?.getEvent(
                timestamp
        ) as? CloudEventListItemBean)
                ?.transformToCloudStorageEvent()
        MethodTrace.exit(4118)
        return cloudStorageEvent
    }

    /**
     * Same null rules as getEvent; cacheNextEvent is passed to the data source unchanged.
     */
    override fun getEventByTimeStamp(timestamp: Long, cacheNextEvent: Boolean): CloudStorageEvent? {
        MethodTrace.enter(4129)
        val cloudStorageEvent =
                (cloudStoragePlayParam?.dataSource?.getEventByTimeStamp(timestamp,
                        cacheNextEvent
                ) as? CloudEventListItemBean)?.transformToCloudStorageEvent()
        MethodTrace.exit(4129)
        return cloudStorageEvent
    }

    /**
     * Same null rules as getEvent; direct and timestamp are passed to the data source unchanged.
     */
    override fun getEventNext(direct: Int, timestamp: Long): CloudStorageEvent? {
        MethodTrace.enter(4123)
        val cloudStorageEvent = (cloudStoragePlayParam?.dataSource?.getEventNext(direct,
                timestamp
        ) as? CloudEventListItemBean)?.transformToCloudStorageEvent()
        MethodTrace.exit(4123)
        return cloudStorageEvent
    }

}
