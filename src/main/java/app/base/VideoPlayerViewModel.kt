/*
 * Drives one TPMediaPlayerV2 for a single URL and turns its callbacks and the caller's play
 * controls into LiveData that the UI observes: render view, duration, progress, play state, scroll
 * seek and taps. initPlayer must run first, and until then, as after releasePlayer, player calls
 * do nothing. Playback starts only on Wi-Fi or after allowMobileData; otherwise the state becomes
 * FLOW_PAUSE. The last delivered duration bounds both seeking and progress updates, and onCleared
 * releases the player.
 */
package app.base

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import tracelog.MethodTrace

/**
 * 播放器VM
 */
class VideoPlayerViewModel : BaseUiViewModel(),
    TPMediaPlayerV2.OnVideoChangeListener,
    TPMediaPlayerV2.OnSingleTapListener,
    TPMediaPlayerV2.OnDoubleTapListener,
    TPMediaPlayerV2.OnScrollSeekListener,
    TPMediaPlayerV2.OnlineVideoStatusListener {
    private var mediaPlayer: TPMediaPlayerV2? = null
    /**
     * Passed again with videoUrl when reload and seekPlayback set the source once more.
     */
    private var renderHandle: Long = 888
    /**
     * Once set by allowMobileData it stays true, so canPlay no longer needs Wi-Fi.
     */
    private var mobileDataAllowed: Boolean = false
    /**
     * Kept so reload and seekPlayback can set the same source again after a stop.
     */
    private var videoUrl: String = ""

    private val _renderViewData = MutableLiveData<TPTextureGLRenderView>()
    val renderViewData: LiveData<TPTextureGLRenderView>
        get() = _renderViewData
    private val _durationData = MutableLiveData<Long>()
    val durationData: LiveData<Long>
        get() = _durationData
    private var _progressData: MutableLiveData<Long> = MutableLiveData<Long>()
    val progressData: LiveData<Long>
        get() = _progressData
    private var _playStateData: MutableLiveData<TPMediaVideoView.PlayerState> =
        MutableLiveData<TPMediaVideoView.PlayerState>()
    val playStateData: LiveData<TPMediaVideoView.PlayerState>
        get() = _playStateData
    private var _scrollEndData: MutableLiveData<Boolean> = MutableLiveData()
    val scrollEndData: LiveData<Boolean>
        get() = _scrollEndData
    private val _seekData: MutableLiveData<Float> = MutableLiveData()
    val seekData: LiveData<Float>
        get() = _seekData
    private var _singleTapData = MutableLiveData<Boolean>()
    val singleTapData: LiveData<Boolean>
        get() = _singleTapData

    fun allowMobileData() {
        mobileDataAllowed = true
    }

    private fun getContext(): Context = BaseApplication.instance

    /**
     * Reads the last value delivered to durationData, which stays 0 until the post from
     * onGetDuration has reached the main thread.
     */
    fun getDuration() = durationData.value ?: 0L

    fun initPlayer(url: String) {
        MethodTrace.enter(84737)
        videoUrl = url

        // Builds the player without starting it: it registers a new render handle, sets the URL as
        // the source and hooks this view model up as the tap, scroll-seek and status listener, so
        // the overrides below receive the player's events.
        val newPlayer = TPMediaPlayerV2(this, getContext(), true).apply {
            renderHandle = TPRenderManager.createRenderHandle()
            setRenderHandle(-1, intArrayOf(-1), longArrayOf(renderHandle))
            setDataSourceUri(url, 2, true, -1)
            setZoomEnable(false)
            setRecyclable(true)
            setDecodeMode(0)
            setAlwaysSendActionDown(true)
            setOnSingleTabListener(this@VideoPlayerViewModel)
            setOnDoubleTabListener(this@VideoPlayerViewModel)
            setOnScrollSeekListener(this@VideoPlayerViewModel)
            setOnlineVideoStatusListener(this@VideoPlayerViewModel)
        }
        mediaPlayer = newPlayer

        // Progress restarts at 0 for the new source.
        _progressData.postValue(0L)
        MethodTrace.exit(84737)
    }

    /**
     * 判断网络环境
     */
    private fun canPlay(): Boolean {
        MethodTrace.enter(84771)
        // Wi-Fi always allows playback; mobile data allows it only after allowMobileData.
        val canPlay = TPNetworkUtils.hasWiFiConnection(getContext()) || mobileDataAllowed
        MethodTrace.exit(84771)
        return canPlay
    }

    /**
     * 暂停
     */
    fun pausePlayback(flowPause: Boolean = false) {
        MethodTrace.enter(84751)
        mediaPlayer?.pause()
        // FLOW_PAUSE and MANUAL_PAUSE are kept apart because onDoubleTapEvent resumes only from
        // MANUAL_PAUSE.
        _playStateData.postValue(if (flowPause) TPMediaVideoView.PlayerState.FLOW_PAUSE else TPMediaVideoView.PlayerState.MANUAL_PAUSE)
        MethodTrace.exit(84751)
    }

    /**
     * 重新播放
     */
    fun reload() {
        MethodTrace.enter(84755)
        // Points the player at the same URL and render handle again, then plays from 0, still
        // subject to the network check in startPlayback.
        mediaPlayer?.updateDataSourceUri(videoUrl, 2, true, renderHandle, -1, -1)
        startPlayback()
        MethodTrace.exit(84755)
    }

    /**
     * 拖拽后播放
     */
    fun seekPlayback(position: Long) {
        MethodTrace.enter(84748)
        // Example with a duration of 60000: seeking to 60000 or more stops playback and posts
        // FINISHED; seeking to 30000 while stopped sets the source again and plays from there;
        // otherwise it seeks and posts PLAYING. With no duration yet, any position counts as past
        // the end.
        if (position >= getDuration()) {
            mediaPlayer?.stop()
            _playStateData.postValue(TPMediaVideoView.PlayerState.FINISHED)
        } else {
            if (mediaPlayer?.isInStopStatus == true) {
                mediaPlayer?.updateDataSourceUri(videoUrl, 2, true, renderHandle, -1, -1)
                startPlayback(position)
            } else {
                mediaPlayer?.seek(position)
                _playStateData.postValue(TPMediaVideoView.PlayerState.PLAYING)
            }
        }
        MethodTrace.exit(84748)

    }

    /**
     * 直接开始播放
     */
    fun startPlayback(position: Long? = null) {
        MethodTrace.enter(84741)
        // Without Wi-Fi or mobile-data consent, the player is left untouched and FLOW_PAUSE is
        // posted instead.
        if (!canPlay()) {
            _playStateData.postValue(TPMediaVideoView.PlayerState.FLOW_PAUSE)
            MethodTrace.exit(84741)
            return
        }
        // A null position starts from 0. Progress is set to the start position right away, while
        // the play state is left to the player callbacks.
        val startPosition = position ?: 0L
        mediaPlayer?.apply {
            play(startPosition)
            _progressData.postValue(startPosition)
        }
        MethodTrace.exit(84741)
    }

    /**
     * 释放
     */
    fun releasePlayer() {
        MethodTrace.enter(84746)
        // The player is stopped before it is released, and clearing the reference afterwards turns
        // later player calls into no-ops.
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
        MethodTrace.exit(84746)
    }

    /**
     * 恢复播放
     */
    fun resumePlayback() {
        MethodTrace.enter(84754)
        mediaPlayer?.resume()
        // PLAYING is posted at once rather than after a player callback.
        _playStateData.postValue(TPMediaVideoView.PlayerState.PLAYING)
        MethodTrace.exit(84754)
    }

    override fun needHandleDoubleTap(x: Float, y: Float): Boolean {
        // Double taps are accepted at any point of the view.
        return true
    }

    /**
     * 双击切换播放和暂停
     */
    override fun onDoubleTapEvent() {
        MethodTrace.enter(84773)
        // Reads the last delivered state, so a value still pending from postValue is not seen;
        // LOADING, FLOW_PAUSE, FINISHED and any other state are left alone.
        if (playStateData.value == TPMediaVideoView.PlayerState.PLAYING) {
            pausePlayback(false)
        } else if (playStateData.value == TPMediaVideoView.PlayerState.MANUAL_PAUSE) {
            resumePlayback()
        }
        MethodTrace.exit(84773)
    }

    override fun onDoubleTouchZoom() {}

    override fun onGetDuration(duration: Long) {
        MethodTrace.enter(84764)
        _durationData.postValue(duration)
        MethodTrace.exit(84764)
    }

    override fun onLoadingStatusChange(isLoaded: Boolean) {
        MethodTrace.enter(84763)
        // A true value means loaded and maps to PLAYING; false maps to LOADING.
        _playStateData.postValue(
            if (isLoaded) TPMediaVideoView.PlayerState.PLAYING else TPMediaVideoView.PlayerState.LOADING
        )
        MethodTrace.exit(84763)
    }

    override fun onScrollEnd() {
        MethodTrace.enter(84768)
        _scrollEndData.postValue(true)
        MethodTrace.exit(84768)
    }

    override fun onScrollSeek(position: Float, offset: Float) {
        MethodTrace.enter(84766)
        // Only the position is forwarded; the offset is dropped.
        _seekData.postValue(position)
        MethodTrace.exit(84766)
    }

    override fun onSingleTapEvent() {
        MethodTrace.enter(84772)
        // Posts true on every tap, and observers are notified again even though the value does not
        // change.
        _singleTapData.postValue(true)
        MethodTrace.exit(84772)
    }

    override fun onVideoFinished(result: Int) {
        MethodTrace.enter(84761)
        if (result != 0) {
            _playStateData.postValue(TPMediaVideoView.PlayerState.LOADING_FAILED)
        } else {
            _playStateData.postValue(TPMediaVideoView.PlayerState.FINISHED)
        }
        MethodTrace.exit(84761)
    }

    override fun onVideoProgressUpdate(position: Long, timestamp: Long) {
        MethodTrace.enter(84759)
        // Positions outside 0..duration are dropped: with a duration of 60000, both 61000 and -1
        // are ignored, and before the duration arrives only 0 passes.
        if (position in 0..getDuration()) {
            _progressData.postValue(position)
        }
        MethodTrace.exit(84759)
    }

    override fun onVideoUTCTimeUpdate(utcTime: Long) {}

    override fun onVideoViewAdd(
        view: TPTextureGLRenderView,
        mediaPlayerV2: TPMediaPlayerV2,
        flag: Int
    ) {
        MethodTrace.enter(84757)
        _renderViewData.postValue(view)
        MethodTrace.exit(84757)
    }

    override fun onVideoViewRemove() {}

    override fun onCleared() {
        MethodTrace.enter(84756)
        // The base class marks the view model as cleared first, then the player is stopped and
        // released.
        super.onCleared()
        releasePlayer()
        MethodTrace.exit(84756)

    }
}
