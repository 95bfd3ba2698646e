package com.jaltatia.tpmsgimplmodule.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.channel.DeviceForListWrapper
import app.channel.PlaybackSearchUtils
import app.devicehelper.UiHelper
import app.devmsg.ops.ServiceLocator
import app.res.common.PlaybackCallback
import app.res.common.PlaybackListener as PlaybackManagerListener
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.media.RobotMapView
import com.jaltatia.tpmsgimplmodule.bean.SDCardVideoType
import com.jaltatia.tpplayimplement.PlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The player of one video page of the message detail: the message's event (from the device's SD
 * card, or its cloud storage when the page plays cloud events), searched by the device's playback
 * manager at the message's time and played from there. Its play and search callbacks come back
 * here (playCallbackLambda, searchVideoCallbackLambda); the page observes the live data.
 */
class MessageDetailVideoViewModel : ViewModel(), IPCMediaPlayer.OnVideoChangeListener, PlaybackManagerListener {

    /** What the page hears of the played event. */
    interface PlaybackListener {
        fun onPlaybackEventChanged(playbackEventListItemBean: PlaybackEventListItemBean)

        fun onCloudEventChanged(cloudStorageEvent: CloudStorageEvent)
    }

    var deviceId = ""
    /** The device's MAC, which the player's playback parameters name. */
    var playbackId = ""
    var channelId = -1
    var eventPlayback = false
    var highlightMode = false
    var specifiedEvent = false
    var timeMiniature = false
    var studyMiniature = false
    /** The message's event time, in milliseconds (the callbacks' times, in seconds, are matched against it). */
    var currentTimestamp = 0L
    /** Where playback starts or stands, in milliseconds. */
    var currentPlayTime = 0L
    var isEventListLoaded = false
        private set
    /** The running export's download task, -1 when none. */
    var downloadTaskId = -1L
        private set
    var listener: PlaybackListener? = null
    /** Whether the page's pause holds the player (resumeIfPending resumes it). */
    private var pausedByPage = false
    private var player: IPCMediaPlayer? = null

    val deviceInfo: DeviceForList by lazy {
        DeviceForListWrapper(ServiceLocator.getDevInfoForMsg().getDeviceBeanById(deviceId, channelId, 0))
    }

    /** The device's record search and playback range; its callbacks come back to this view model. */
    private val playerController: PlaybackManager by lazy {
        PlaybackManager(deviceId, 0, UiHelper.getTerminalUUID(BaseApplication.getAppContext()), PlaybackCallback.Unset).apply {
            setFetchEventListCallback(this@MessageDetailVideoViewModel)
        }
    }
    private var controllerCreated = false

    private val videoViewLiveData = MutableLiveData<TPTextureGLRenderView?>()
    private val playerStatusLiveData = MutableLiveData<PlayerAllStatus?>()
    private val dataReceivedLiveData = MutableLiveData<Boolean>()
    private val playTimeLiveData = MutableLiveData<Long>()
    private val errorStateLiveData = MutableLiveData<Boolean>()
    private val downloadStatusLiveData = MutableLiveData<Int>()
    private val downloadProgressLiveData = MutableLiveData<Int>()
    private val restartPlayLiveData = MutableLiveData<Boolean>()

    fun getVideoViewLiveData(): LiveData<TPTextureGLRenderView?> = videoViewLiveData
    fun getPlayerStatusLiveData(): LiveData<PlayerAllStatus?> = playerStatusLiveData
    fun getDataReceivedLiveData(): LiveData<Boolean> = dataReceivedLiveData
    fun getPlayTimeLiveData(): LiveData<Long> = playTimeLiveData
    fun getErrorStateLiveData(): LiveData<Boolean> = errorStateLiveData
    fun getDownloadStatusLiveData(): LiveData<Int> = downloadStatusLiveData
    fun getDownloadProgressLiveData(): LiveData<Int> = downloadProgressLiveData
    fun getRestartPlayLiveData(): LiveData<Boolean> = restartPlayLiveData

    fun readPlayer(): IPCMediaPlayer? = player
    fun readPlayerController(): PlaybackManager = playerController.also { controllerCreated = true }
    fun readPlayerStatus(): MutableLiveData<PlayerAllStatus?> = playerStatusLiveData
    fun readDownloadStatus(): MutableLiveData<Int> = downloadStatusLiveData
    fun readDownloadProgress(): MutableLiveData<Int> = downloadProgressLiveData
    fun readMediaDelegateTime(): Long = TPDeviceInfoStorageContext.getIPCBizMediaDelegate()

    fun setEventListLoadedOf(isEventListLoaded: Boolean) {
        this.isEventListLoaded = isEventListLoaded
    }

    fun setDownloadTaskIdOf(downloadTaskId: Long) {
        this.downloadTaskId = downloadTaskId
    }

    fun createPlayer(context: Context) {
        if (player == null) {
            player = IPCMediaPlayer(context, deviceId, channelId, false, 0).apply {
                videoViewChangeListener = this@MessageDetailVideoViewModel
            }
        }
    }

    fun isPlayerReady(): Boolean = player != null

    fun getCurrentPlayerStatus(): PlayerAllStatus? = playerStatusLiveData.value

    fun isSytaTo(): Boolean = eventPlayback

    fun isHighlightPlayback(): Boolean = highlightMode

    fun isTimeMiniaturePlayback(): Boolean = timeMiniature || studyMiniature

    fun isEventListFinished(): Boolean = isEventListLoaded

    /** The event starts at the message's time. */
    fun getStartTime(): Long = currentTimestamp

    /** A message's event lasts 15 seconds (the page shows 15 when it ends). */
    fun getEventDuration(): Long = EVENT_DURATION

    fun getElapsedPlaybackTime(): Long = (currentPlayTime - currentTimestamp).coerceAtLeast(0L)

    fun getDataReceivedSpeed(): Double = player?.getDataReceivedSpeed() ?: 0.0

    fun isAudioEnabled(): Boolean = (getCurrentPlayerStatus()?.playVolume ?: 0) > 0

    /** Searches the message's event on the device (or its cloud) and plays it from time (milliseconds). */
    fun playAt(time: Long) {
        currentPlayTime = if (time > 0) time else currentTimestamp
        pausedByPage = false
        isEventListLoaded = false
        readPlayerController().fetchEventList(currentTimestamp / 1000, intArrayOf(channelId), eventPlayback)
    }

    fun resumeFromCurrent() = playAt(currentPlayTime)

    /** The next start lies offset milliseconds into the event. */
    fun seekTo(offset: Long) {
        currentPlayTime = currentTimestamp + offset
    }

    /** Moves the playing event to offset milliseconds into it. */
    fun seekRelative(offset: Long) {
        seekTo(offset)
        player?.setTimestamp4Operation(currentPlayTime)
        player?.playSeek(currentPlayTime)
    }

    /** Stops the player; unless keepPosition, the next start is the event's start. */
    fun stopPlayback(keepPosition: Boolean) {
        player?.stopPlayback()
        if (!keepPosition) {
            currentPlayTime = currentTimestamp
        }
    }

    /** Pauses a playing event or resumes a paused one; true when it plays after. */
    fun togglePlay(): Boolean {
        val status = getCurrentPlayerStatus()?.channelStatus
        return if (status == STATUS_PLAYING) {
            player?.playPause()
            false
        } else if (status == STATUS_PAUSED) {
            player?.playResume()
            true
        } else {
            playAt(currentPlayTime)
            true
        }
    }

    fun pauseAndRemember() {
        if (getCurrentPlayerStatus()?.channelStatus == STATUS_PLAYING) {
            player?.playPause()
            pausedByPage = true
        }
    }

    fun resumeIfPending() {
        if (pausedByPage) {
            pausedByPage = false
            player?.playResume()
        }
    }

    fun setInBackground(inBackground: Boolean) {
        player?.isInBackground = inBackground
    }

    fun allowCellularPlayback() {
        player?.allowCellularPlay()
    }

    fun singleTouch(mode: Int, first: Int, second: Int) {
        player?.singleTouch(mode, first, second)
    }

    fun doubleClick(x: Int, y: Int) {
        player?.doubleClick(x, y, 0)
    }

    fun multiTouch(scale: Int, xOffset: Int, yOffset: Int, xPivot: Int, yPivot: Int) {
        player?.doubleTouch(scale, xOffset, yOffset, xPivot, yPivot)
    }

    /** Saves the shown picture into the album; true when the player took it. */
    fun takeSnapshot(): Boolean = (player?.snapShot(readMediaDelegateTime(), 3) ?: -1) >= 0

    fun changeQuality(quality: Int) {
        player?.changeQuality(quality)
    }

    /** The stream of the played event in this quality. */
    fun downloadCurrentEvent(quality: Int) = changeQuality(quality)

    /**
     * Exports the message's event from the SD card into the album (exportVideoLambda and its
     * ExportVideoDownloadCallback); cloud events are not exported from here (exportVideoEventLambda).
     */
    fun exportVideo(type: SDCardVideoType) {
        if (eventPlayback) {
            exportVideoEventLambda(this)
            return
        }
        val startTime = Ref.LongRef().apply { element = currentTimestamp }
        val endTime = Ref.LongRef().apply { element = currentTimestamp + EVENT_DURATION }
        viewModelScope.launch(Dispatchers.IO) {
            val videos = PlaybackSearchUtils.searchPlaybackVideos(
                deviceId, channelId, 0, intArrayOf(), startTime.element / 1000, endTime.element / 1000
            )
            exportVideoLambda(this@MessageDetailVideoViewModel, videos, startTime, endTime, type)
        }
    }

    fun cancelDownload() {
        if (downloadTaskId >= 0) {
            TPDownloadManager.cancelVideoDownloadRequest(longArrayOf(downloadTaskId))
            downloadTaskId = -1
        }
    }

    /** Ends the device search of this page (devSearchVideoLambda calls it when the page goes). */
    fun releaseSearchSession() {
        if (controllerCreated) {
            playerController.setFetchEventListCallback(null)
            playerController.deInit()
            controllerCreated = false
        }
    }

    override fun onEventRange(deviceId: String, channel: Int, eventId: Long, eventCount: Long) {
        viewModelScope.launch { playCallbackLambda(eventCount, this@MessageDetailVideoViewModel, channel, eventId) }
    }

    override fun onPlaybackEvent(deviceId: String, channel: Int, eventId: Int, eventCount: Long) {
        viewModelScope.launch { searchVideoCallbackLambda(eventCount, this@MessageDetailVideoViewModel, channel, eventId) }
    }

    override fun onVolumeChange(tPPlayerStatus: PlayerAllStatus) {
        playerStatusLiveData.postValue(tPPlayerStatus)
    }

    override fun onRecording(tPPlayerStatus: PlayerAllStatus) {
        playerStatusLiveData.postValue(tPPlayerStatus)
    }

    override fun onVideoProgressUpdate(tPPlayerStatus: Long) {
        currentPlayTime = tPPlayerStatus
        playTimeLiveData.postValue(tPPlayerStatus)
    }

    override fun updateStatus(tPPlayerStatus: PlayerAllStatus) {
        playerStatusLiveData.postValue(tPPlayerStatus)
        if (tPPlayerStatus.channelStatus == STATUS_ERROR) {
            errorStateLiveData.postValue(true)
        }
    }

    override fun onVideoViewAdd(textureView: TPTextureGLRenderView, player: IPCMediaPlayer) {
        videoViewLiveData.postValue(textureView)
    }

    override fun onMapViewAdd(bmpView: RobotMapView, player: IPCMediaPlayer) {
    }

    override fun onVideoViewRemove() {
        videoViewLiveData.postValue(null)
    }

    override fun onRestartPlay() {
        restartPlayLiveData.postValue(true)
    }

    override fun onDataReceived() {
        dataReceivedLiveData.postValue(true)
    }

    override fun onCleared() {
        player?.stopPlayback()
        player?.release()
        player = null
        cancelDownload()
        devSearchVideoLambda(this)
        super.onCleared()
    }

    companion object {
        const val EVENT_DURATION = 15_000L
        private const val STATUS_PLAYING = 2
        private const val STATUS_PAUSED = 3
        private const val STATUS_ERROR = 5
    }
}
