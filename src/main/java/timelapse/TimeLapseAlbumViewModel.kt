/*
 * Drives playback of a time-lapse mission video, loads its cover image and deletes the mission,
 * publishing each result through LiveData. initPlayer must run first: it creates the
 * IPCMediaPlayer and registers this object as its listener, and every control method below does
 * nothing while the player is null. The player's callbacks feed the render view, the progress and
 * the status LiveData, and updateStatus can start play on its own. startPlaybackAt combines the
 * lazy controller, the stored speed and videoStartTimeMillis/videoEndTimeMillis into one playback
 * request. onCleared tears down the player, the controller and the playback service.
 */
package timelapse

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.res.common.PlaybackController
import app.res.common.PlaybackListener
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.image.PictureUtils
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.bean.DevDeleteTimeLapseResp
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import briviza.TimeLapseManager

class TimeLapseAlbumViewModel : BaseTimeLapseViewModel(), IPCMediaPlayer.OnVideoChangeListener {
    companion object {
        private val TAG: String = TimeLapseAlbumViewModel::class.java.simpleName
    }

    /**
     * Null until initPlayer and again after onCleared, so calls made outside that window have no
     * effect.
     */
    private var player: IPCMediaPlayer? = null
    private val playProgress: MutableLiveData<Long> = MutableLiveData()
    private val playerStatus: MutableLiveData<IPCAppBaseConstants.PlayerAllStatus> = MutableLiveData()
    private val renderView: MutableLiveData<TPTextureGLRenderView> = MutableLiveData()
    /**
     * Stored so that every later startPlaybackAt sends the last chosen speed, not only the call
     * that set it.
     */
    private var playbackScale: PlaybackScaleBean = PlaybackScaleBean(1, 1)
    private val playable: MutableLiveData<Boolean> = MutableLiveData()
    // 0: 删除中，1: 删除成功，2: 删除失败
    private val deleteStatus: MutableLiveData<Int> = MutableLiveData()
    private val playbackService =
        ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
    private val playDeviceInfoService =
        ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForPlay")
            .navigation() as DeviceInfoServiceForPlay
    /**
     * Set from outside this class; while it is true, updateStatus does not move progress back to
     * the start or call playPause.
     */
    var isSeeking: Boolean = false
    /**
     * Written from an IO coroutine by decodeBitmapFromUrl, so readers see null until a decode has
     * finished.
     */
    var currentBitmap: Bitmap? = null

    /**
     * Built on first access, which may be getPlaybackController, startPlaybackAt or onCleared,
     * using deviceId and streamType as they are at that moment. Both listener methods are empty,
     * so timeline events are ignored here.
     */
    private val controller by lazy {
        playbackService.getTimelineData(this).apply {
            registerListener(
                this@TimeLapseAlbumViewModel.deviceId,
                this@TimeLapseAlbumViewModel.streamType,
                object : PlaybackListener {
                    override fun onEventRange(deviceId: String, chnID: Int, startTime: Long, endTime: Long) {
                    }

                    override fun onPlaybackEvent(deviceId: String, chnID: Int, playerEventID: Int, pts: Long) {
                    }
                })
        }
    }

    fun getPlaybackController(): PlaybackController {
        return controller
    }

    override fun onVideoViewAdd(view: TPTextureGLRenderView, player: IPCMediaPlayer) {
        // Launched in viewModelScope, which runs on the main thread, because LiveData.value may
        // only be set there.
        viewModelScope.launch {
            this@TimeLapseAlbumViewModel.renderView.value = view
        }
    }

    override fun onVideoViewRemove() {
    }

    override fun onMapViewAdd(view: RobotMapView, player: IPCMediaPlayer) {
    }

    override fun onVideoProgressUpdate(progress: Long) {
        // Sets the value directly, so the player must deliver this callback on the main thread.
        playProgress.value = progress
    }

    override fun onRestartPlay() {
        restartIfStopped()
    }

    override fun onVolumeChange(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
    }

    override fun onRecording(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
    }

    override fun onDataReceived() {
    }

    override fun updateStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        TPLog.d(TAG, "updateStatus: " + playerAllStatus.channelStatus)
        this.playerStatus.value = playerAllStatus
        // Statuses 0, 4, 5 and 6 count as playable, and 5 also counts as paused. Other statuses
        // never set playable back to false. For example, status 4 while not seeking resets
        // progress to videoStartTimeMillis and calls playPause, while status 5 only marks the
        // video playable.
        var playable =
            playerAllStatus.channelStatus == 0
                    || playerAllStatus.channelStatus == 4
                    || playerAllStatus.channelStatus == 6
                    || playerAllStatus.channelStatus == 5
        var paused =
            playerAllStatus.channelStatus == 5
        if (playable) {
            this.playable.value = playable
            if (!paused && !isSeeking) {
                playProgress.value = videoStartTimeMillis
                player?.playPause()
            }
        }
    }

    fun getPlayableLiveData(): LiveData<Boolean> {
        return playable
    }

    fun getPlayerStatusLiveData(): LiveData<IPCAppBaseConstants.PlayerAllStatus> {
        return playerStatus
    }

    fun getProgressLiveData(): LiveData<Long> {
        return playProgress
    }

    fun getDeleteStatusLiveData(): LiveData<Int> {
        return deleteStatus
    }

    fun getRenderViewLiveData(): LiveData<TPTextureGLRenderView> {
        return renderView
    }

    fun initPlayer(context: Context) {
        player =
            IPCMediaPlayer(context, deviceForCloudStorage.getDevID(), channel, false, streamType)
        player?.videoViewChangeListener = this
    }

    fun allowCellularPlay() {
        player?.allowCellularPlay()
    }

    fun doubleClick(x: Int, y: Int) {
        player?.doubleClick(x, y, 0)
    }

    fun doubleTouch(x1: Int, y1: Int, x2: Int, y2: Int, flags: Int) {
        player?.doubleTouch(x1, y1, x2, y2, flags)
    }

    fun singleTouch(x: Int, y: Int, flags: Int) {
        player?.singleTouch(x, y, flags)
    }

    fun pause() {
        player?.let {
            it.playPause()
        }
    }

    fun getCurrentProgress(): Long {
        // Before any progress arrives, the start time stands in, so getRelativeProgress returns 0.
        // With a start of 1000 and progress of 4000, it returns 3000.
        return playProgress.value ?: videoStartTimeMillis
    }

    fun getRelativeProgress(): Long {
        return getCurrentProgress() - videoStartTimeMillis
    }

    fun getPlaybackScales(): ArrayList<PlaybackScaleBean> {
        return playDeviceInfoService.getPlaybackScales(deviceId, streamType)
    }

    fun getMissionDuration(): Long {
        return mission?.videoDuration ?: 0L
    }

    fun setPlaybackScale(playbackScaleBean: PlaybackScaleBean) {
        playbackScale = playbackScaleBean
        // The new speed applies at once to a live player and is kept for the next startPlaybackAt.
        player?.setSpeed(playbackScaleBean.numerator, playbackScaleBean.denominator)
    }

    fun isPlayerStopped(): Boolean {
        // Returns false when no player exists, so restartIfStopped does nothing before initPlayer.
        return player?.isInStopStatus() == true
    }

    fun isChannelPlaying(): Boolean {
        return playerStatus.value?.channelStatus == 3
    }

    fun refreshStatus() {
        // 重新发送当前状态，通知观察者刷新
        playerStatus.value
            ?.let {
                // Assigning the same object again makes observers receive it a second time.
                playerStatus.value = it
            }
    }

    /**
     * Only loads the cover bitmap; video playback starts elsewhere. Without a cached path, the
     * cover is downloaded first and the path is stored on the mission, so later calls decode
     * straight from the cache.
     */
    fun playMission() {
        mission?.let { mission ->
            if (TextUtils.isEmpty(mission.cachedPath)) {
                downloadPicture(mission.coverId, mission.videoStartTime, object : DownloadCallbackWithID {
                    override fun onCallback(status: Int, progress: Int, size: Long, currentPath: String, id: Long) {
                        // 状态为 5 时记录缓存路径并解码封面
                        if (status == 5) {
                            mission.cachedPath = currentPath
                            decodeBitmapFromUrl(mission.cachedPath)
                        }
                    }
                })
            } else {
                decodeBitmapFromUrl(mission.cachedPath)
            }
        }
    }


    fun hasVideoDuration(): Boolean {
        return getMissionDuration() > 0
    }

    fun deleteMission() {
        // Does nothing without a mission ID. The single ID is sent in a one-item list.
        val id = mission?.missionID ?: return
        TimeLapseManager.deleteTimeLapseMissionOrVideo(
            viewModelScope,
            deviceId,
            channel,
            streamType,
            arrayListOf(id),
            true,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    deleteStatus.value = 0
                    updateBaseUIState(loadingMessage = "")
                }

                // Success needs both a transport errorCode of 0 and a parsed response whose own
                // errorCode is 0. If parsing yields null, the message for -1 is shown and
                // deleteStatus becomes 2.
                override fun callback(errorCode: Int, res: String, error: String) {
                    var requestSuccess = false
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        val resp = TPGson.fromJson(res, DevDeleteTimeLapseResp::class.java)
                        requestSuccess = resp != null && resp.errorCode == 0
                        if (requestSuccess) {
                            // 删除成功后，重置视频时间
                            this@TimeLapseAlbumViewModel.mission?.videoStartTime = 0L
                            this@TimeLapseAlbumViewModel.mission?.videoEndTime = 0L
                            deleteStatus.value = 1
                        } else {
                            deleteStatus.value = 2
                            val errorMsg = TPNetworkContext.getErrorMessage(resp?.errorCode ?: -1)
                            updateBaseUIState(toastMessage = errorMsg)
                        }
                    } else {
                        deleteStatus.value = 2
                        updateBaseUIState(toastMessage = error)
                    }
                }
            }
        )
    }

    private fun decodeBitmapFromUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Decodes off the main thread, bounded to 2560x1440, and overwrites currentBitmap once it
        // is done.
        viewModelScope.launch(Dispatchers.IO) {
            // 固定到1440p 解码图片
            currentBitmap = PictureUtils.decodeSampledBitmapFromUrl(url, 2560, 1440, true)
        }
    }

    fun startPlaybackAt(position: Long) {
        // Without a known start or end time, the player is left untouched.
        if (videoStartTimeMillis == 0L || videoEndTimeMillis == 0L) {
            return
        }
        // If the controller has no callback or device ID, 0 and "" are sent. The parameters and
        // the time range are set before startPlayback so that playback begins with them.
        player?.setPlaybackParams(
            deviceForCloudStorage.getDevID(),
            controller.getCallback()?.value() ?: 0,
            controller.getDeviceId() ?: "",
            intArrayOf(88),
            false,
            playbackScale.numerator,
            playbackScale.denominator
        )
        player?.setPlaybackTime(videoStartTimeMillis, videoEndTimeMillis)
        player?.startPlayback(position, TPDeviceInfoStorageContext.getIPCBizMediaDelegate())
    }

    fun restartIfStopped() {
        // Always restarts from the video's start, not from the last progress, and only once a
        // start time is known.
        if (isPlayerStopped() && videoStartTimeMillis > 0L) {
            startPlaybackAt(videoStartTimeMillis)
        }
    }

    fun togglePlayPause(): Boolean {
        val currentPlayer = player ?: return false
        // The return value tells the caller the intended state: false when there is no player or
        // after playPause on status 2, and true otherwise.
        when (playerStatus.value?.channelStatus) {
            2 -> {
                currentPlayer.playPause()
                return false
            }

            3 -> {
                val progress = getCurrentProgress()
                // Past the end, play goes back to the start instead of resuming. With an end of
                // 10000 and progress of 10500, it seeks to videoStartTimeMillis, but only when
                // that is above 0.
                if (progress > videoEndTimeMillis) {
                    if (videoStartTimeMillis > 0) {
                        currentPlayer.playSeek(videoStartTimeMillis)
                    }
                } else {
                    currentPlayer.playResume()
                }
                return true
            }

            else -> {
                restartIfStopped()
                return true
            }
        }
    }

    fun seekBy(offset: Long) {
        // The offset is relative to the video start: a start of 1000 and an offset of 250 give
        // 1250. A stopped player is restarted there through startPlaybackAt, which still returns
        // early if either time is 0.
        val target = videoStartTimeMillis + offset
        player?.let {
            if (it.isInStopStatus()) {
                startPlaybackAt(target)
            } else {
                it.playSeek(target)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The player is stopped before it is released and then dropped, so nothing can call into
        // it afterwards. Touching controller here creates it if nothing used it before.
        player?.stopPlayback()
        player?.release()
        player = null
        controller.stop()
        controller.release()
        playbackService.releaseResources(this)
    }
}
