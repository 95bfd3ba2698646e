/*
 * Drives one video player for a scrolling video feed and exposes its state to the UI as LiveData.
 * Feed pages load through the video repository into videoList. Views, likes, favourites and
 * comments go through the interaction repository, and their outcomes come back as toasts or
 * thumbUpState. Playback is prepared by setDataSource, which reuses the player or creates one, and
 * is then started with startPlayback. The player calls back into this class to push duration,
 * progress, loading, finish, tap and scroll events. A mobile-data check and a registered flow-play
 * listener can hold playback in FLOW_PAUSE, and onCleared unregisters the listener and releases
 * the player.
 */
package app.video

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.discover.source.DiscoverRepositories
import app.device.listener.DeviceListener
import app.device.listener.FlowPlayManager
import app.res.StringRes
import app.async.ResponseCallback
import popup.BaseViewModel
import popup.BaseViewModel.LoadState
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdiscover.bean.isAllowFlowPlay
import com.jaltatia.tpdiscover.bean.CommentListResult
import com.jaltatia.tpdiscover.bean.saveFavoriteVideo
import com.jaltatia.tpdiscover.bean.saveThumbUpItem
import com.jaltatia.tpdiscover.bean.VideoListResult
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView

/**
 * Implements the player's listener interfaces itself, so createPlayer can register this instance
 * for video, tap, scroll-seek and online-status callbacks.
 */
class VideoPlayerViewModel : BaseViewModel(), TPMediaPlayerV2.OnVideoChangeListener,
    TPMediaPlayerV2.OnSingleTapListener, TPMediaPlayerV2.OnDoubleTapListener,
    TPMediaPlayerV2.OnScrollSeekListener, TPMediaPlayerV2.OnlineVideoStatusListener {
    // 原始视频列表数据
    val videoList = MutableLiveData<List<VideoListItem>>()
    // 评论提交错误码基础映射关系
    private val errorMessages: Map<String?, String> = mapOf(
            null to "网络异常，评论失败",
            "the token is invalid" to "身份令牌无效",
            "the token is expired" to "令牌已过期",
            "the comment is empty" to "评论内容为空",
            "comment too long.Maximum length of comment is 120 characters" to "评论长度过长"
    )
    /**
     * Resolves the application context on every read, so preferences and player creation never
     * depend on an Activity.
     */
    val context: Context
        get() = BaseApplication.instance
    // 播放器实例
    private var player: TPMediaPlayerV2? = null
    /**
     * createPlayer replaces this with a freshly created handle, which setVolume and
     * updateDataSourceUri then pass to the player.
     */
    private var renderHandle: Long = 888
    // 视频Url
    private var videoUrl: String = ""
    // 视频总时长
    private val duration = MutableLiveData<Long>()
    /**
     * Filled from setDataSource's argument and later from onGetDuration; duration_ reads it as 0
     * while unset.
     */
    fun getDuration(): LiveData<Long> = duration
    // 点赞/收藏操作结果
    private val thumbUpState = MutableLiveData<Boolean>()
    fun getThumbUpState(): LiveData<Boolean> = thumbUpState
    // 播放状态
    private var playState = MutableLiveData<TPMediaVideoView.PlayerState>()
    fun getPlayState(): LiveData<TPMediaVideoView.PlayerState> = playState
    // 播放进度
    private var playPosition = MutableLiveData<Long>()
    fun getPlayPosition(): LiveData<Long> = playPosition
    // 是否静音
    private var muted = MutableLiveData<Boolean>()
    fun getMuted(): LiveData<Boolean> = muted
    // 渲染视图
    private val renderView = MutableLiveData<TPTextureGLRenderView>()
    fun getRenderView(): LiveData<TPTextureGLRenderView> = renderView
    // 是否全屏
    var isFullScreen: Boolean = false
    // 滑动进度
    private val scrollSeekProgress = MutableLiveData<Float>()
    fun getScrollSeekProgress(): LiveData<Float> = scrollSeekProgress
    // 滑动结束监听
    private var scrollEnded = MutableLiveData<Boolean>()
    fun getScrollEnded(): LiveData<Boolean> = scrollEnded
    // 单击事件监听
    private var singleTapped = MutableLiveData<Boolean>()
    fun getSingleTapped(): LiveData<Boolean> = singleTapped

    private val flowPlayListener = object : DeviceListener {
        override fun onConnected() {
        }

        override fun onDisconnected() {
        }

        // Pauses with FLOW_PAUSE only when a network error arrives while playing and flow playback
        // is not allowed, so the UI can tell it from a user pause.
        override fun onError() {
            if (playState.value == TPMediaVideoView.PlayerState.PLAYING &&
                !isAllowFlowPlay) {
                pausePlayback(true)
            }
        }
    }

    init {
        // Stays registered for the model's lifetime; onCleared unregisters it.
        FlowPlayManager.register(flowPlayListener)
    }

    /**
     * Returns null for a negative index, an index past the end, or before any page loads; position
     * 5 on a five-item list gives null.
     */
    fun getVideoItem(position: Int): VideoListItem? {
        val list = videoList.value
        return if (list != null && position >= 0 && position < list.size) list[position] else null
    }

    /**
     * Passes no callback, so the outcome of recording a view is never observed.
     */
    fun reportView(videoId: Int) {
        DiscoverRepositories.interactionRepository().operate(
            viewModelScope, "VIEWS", "VIDEOS", videoId, null
        )
    }

    fun postComment(token: String, id: Int, comment: String) {
        DiscoverRepositories.interactionRepository().postComment(
            viewModelScope, "VIDEOS", token, id, comment,
            object : ResponseCallback<Pair<Boolean, String>> {
                override fun callback(
                        code: Int, res: Pair<Boolean, String>, error: String
                ) {
                    if (res.first) {
                        updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.comment_success))
                    } else {
                        // The failure message must match an errorMessages key exactly; any other
                        // text falls back to the generic operation-failed string.
                        updateBaseUIState(
                            toastMessage = errorMessages[res.second]
                                ?: BaseApplication.instance.getString(StringRes.uc_btn_operation_failed)
                        )
                    }
                }
            }
        )
    }

    /**
     * The item's flags are expected to be flipped before the call: success saves them as they are,
     * and failure flips isThumbUp back and posts false.
     */
    fun operateVideo(
            context: Context,
            videoItem: VideoListItem,
            operation: String,
            videoId: Int
    ) {
        DiscoverRepositories.interactionRepository().operate(
            viewModelScope,
            operation,
            "VIDEOS",
            videoId,
            object : ResponseCallback<Boolean> {
                override fun callback(code: Int, result: Boolean, error: String) {
                    if (result) {
                        // Saves the like state under the video URL and the favourite state from
                        // the item, so both persist beyond this list.
                        saveThumbUpItem(context, videoItem.videoUrl, videoItem.isThumbUp, "thumbup_video_history")
                        saveFavoriteVideo(context, videoItem, videoItem.isFavor)
                        // Recomputed from the server count rather than incremented cumulatively;
                        // thumbUps 10 gives 11 when liked and 10 when not.
                        videoItem.localThumbUps = videoItem.thumbUps
                        if (videoItem.isThumbUp) {
                            videoItem.localThumbUps++
                            updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.uc_video_increment))
                        } else {
                            updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.uc_video_decrement))
                        }
                        thumbUpState.value = true
                    } else {
                        // 点赞或收藏操作失败回退状态
                        videoItem.isThumbUp = !videoItem.isThumbUp
                        thumbUpState.value = false
                        updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.uc_btn_operation_failed))
                    }
                }
            }
        )
    }

    /**
     * Paging is keyed by the last loaded id: a refresh sends null and replaces the list, while a
     * load-more sends the last id and appends. With no list yet, a load-more also sends null.
     */
    fun loadVideos(needReloading: Boolean = false, isRefreshing: Boolean = true) {
        val currentId = if (isRefreshing) {
            null
        } else {
            // 取最后一个元素的ID
            videoList.value?.lastOrNull()?.id
        }
        // 执行请求
        DiscoverRepositories.videoRepository().fetchVideoPage(viewModelScope, currentId, object : ResponseCallback<VideoListResult?> {
                override fun onRequest() {
                    // needReloading only picks the in-flight state, ERROR_RELOADING instead of
                    // LOADING.
                    loadState.value = when (needReloading) {
                        true -> LoadState.ERROR_RELOADING
                        else -> LoadState.LOADING
                    }
                }
                override fun callback(code: Int, result: VideoListResult?, error: String) {
                    loadState.value = when {
                        // A null result counts as a network error whatever the code, and videoList
                        // is left unchanged.
                        result == null -> LoadState.NET_ERROR
                        else -> {
                            if (isRefreshing) {
                                // 刷新操作直接替换数据
                                videoList.value = result.videos
                            } else {
                                // 加载更多时追加数据
                                // 安全地处理可能为null的原始列表
                                val currentList = videoList.value as? MutableList<VideoListItem> ?: mutableListOf()
                                // When videoList is still null, the new page starts a fresh list.
                                currentList.addAll(result.videos)
                                // Reassigning notifies observers even when the list object is the
                                // same one.
                                videoList.value = currentList
                            }
                            LoadState.SHOW_RESULT
                        }
                    }
                }
        })
    }

    fun fetchComments(id: Int?, callback: ResponseCallback<CommentListResult?>) {
        DiscoverRepositories.interactionRepository().fetchComments(viewModelScope, id, null, "VIDEOS", callback)
    }

    /**
     * Stays 0 until a duration is known; then seekTo treats every non-negative position as the
     * end, and only progress 0 passes.
     */
    val duration_: Long
        get() = duration.value ?: 0

    /**
     * On mobile data, with flow playback disallowed and not in full screen, playback starts only
     * if the saved auto-play mode is BOTH. Otherwise the state becomes FLOW_PAUSE and the player
     * is untouched.
     */
    fun startPlayback(playPosition: Long? = null) {
        if (FlowPlayManager.isOnMobileData(context) &&
            !isAllowFlowPlay && !isFullScreen) {
            if (fromOrdinal(
                    SPUtils.getInt(
                        context, "sp_auto_play_mode", 0
                    )) != AutoPlayMode.BOTH) {
                playState.value = TPMediaVideoView.PlayerState.FLOW_PAUSE
                return
            }
        }

        // With no player nothing happens; PLAYING is set later through onLoadingStatusChange.
        player?.let {
            val playPos = playPosition ?: 0L
            it.play(playPos)
            // Published at once so the progress UI need not wait for the first progress callback;
            // the default of 0 starts from the beginning.
            this.playPosition.value = playPos
        }
    }

    fun stopPlayback() {
        player?.stop()
    }

    /**
     * Resuming by double tap works only from MANUAL_PAUSE, so a FLOW_PAUSE set here cannot be
     * undone that way.
     */
    fun pausePlayback(isMobileData: Boolean = false) {
        player?.pause()
        playState.value = if (isMobileData) TPMediaVideoView.PlayerState.FLOW_PAUSE
        else
            TPMediaVideoView.PlayerState.MANUAL_PAUSE
    }

    fun resumePlayback() {
        player?.resume()
        playState.value = TPMediaVideoView.PlayerState.PLAYING
    }

    /**
     * If the stored URL is empty, setDataSource returns early and startPlayback acts on whichever
     * player already exists.
     */
    fun reload() {
        setDataSource(videoUrl, duration_)
        startPlayback()
    }

    fun seekTo(position: Long) {
        // A position at or past the duration finishes instead of seeking; with duration 60000,
        // seeking to 60000 stops playback.
        if (position >= duration_) {
            player?.stop()
            playState.value = TPMediaVideoView.PlayerState.FINISHED
        } else {
            if (player?.isInStopStatus == true) {
                // 播放结束状态拖动，需重新初始化后再拖动
                setDataSource(videoUrl, duration_)
                startPlayback(position)
            } else {
                // PLAYING is set immediately, without waiting for a player callback.
                player?.seek(position)
                playState.value = TPMediaVideoView.PlayerState.PLAYING
            }
        }
    }

    // 静音/取消静音切换
    fun toggleMute() {
        // Does nothing without a player. A null flag counts as unmuted, so the first toggle mutes;
        // the value saved under sp_mute is read back by createPlayer in full screen.
        player?.let { p ->
            val isMuted = muted.value != true // 切换状态
            p.setVolume(-1, renderHandle, if (isMuted) 0f else 1f)
            muted.value = isMuted
            // 保存静音状态
            SPUtils.putBoolean(context, "sp_mute", isMuted)
        }
    }

    /**
     * 设置播放地址并准备播放
     */
    fun setDataSource(url: String, duration: Long) {
        // 判空检查
        if (TextUtils.isEmpty(url)) return
        // 保存参数
        this.videoUrl = url
        // Stored before the player is touched, so duration_ and reload see the new values before
        // onGetDuration reports.
        this.duration.value = duration
        // Only the first call creates a player, and later calls repoint it in place, so
        // createPlayer's listener and mode choices are fixed at that point.
        player?.let {
            // 更新参数
            it.updateDataSourceUri(videoUrl, 0x2, true, renderHandle, -1, -1)
        } ?: run { // 创建新的播放实例
            createPlayer()
        }
    }

    /**
     * 创建播放器实例
     */
    fun createPlayer() {
        // Reads isFullScreen and videoUrl once at creation, so isFullScreen must be set before the
        // first setDataSource.
        val player = TPMediaPlayerV2(this, context, true)
        renderHandle = TPRenderManager.createRenderHandle()
        player.setRenderHandle(-1, intArrayOf(-1), longArrayOf(renderHandle))
        player.setDataSourceUri(videoUrl, 0x2, true, -1)
        player.setOnSingleTabListener(this)
        player.setOnlineVideoStatusListener(this)
        // 禁止画面双指缩放
        player.setZoomEnable(false)
        // 支持动态复用实例
        player.setRecyclable(true)
        player.setDecodeMode(0)
        player.setRepeatMode(isFullScreen, 1000)
        // Double-tap and scroll-seek listeners are registered only for the inline view, matching
        // needHandleDoubleTap. In full screen the saved mute flag is loaded instead and applied in
        // onVideoViewAdd.
        if (!isFullScreen) {
            player.setAlwaysSendActionDown(true)
            player.setOnDoubleTabListener(this)
            player.setOnScrollSeekListener(this)
        } else {
            // 全屏模式下检查静音状态
            muted.value = SPUtils.getBoolean(context, "sp_mute", false)
        }

        this.player = player
    }

    /**
     * 清理播放器实例
     */
    public override fun onCleared() {
        // Unregistering comes first so a late flow-play error cannot call pause on the player
        // being released.
        super.onCleared()
        FlowPlayManager.unregister(flowPlayListener)
        player?.stop()
        player?.release()
        // Afterwards every player?. call becomes a no-op and isPlayerStopped reports true.
        player = null
    }

    /**
     * 播放器是否处于停止状态
     */
    fun isPlayerStopped(): Boolean = player?.isInStopStatus ?: true

    /**
     * 获得视频时长
     */
    override fun onGetDuration(duration: Long) {
        // Overrides the duration given to setDataSource with the value the player measured.
        this.duration.value = duration
    }

    /**
     * 视频UTC时间更新
     */
    override fun onVideoUTCTimeUpdate(time: Long) {
    }

    /**
     * 获得视频进度
     */
    override fun onVideoProgressUpdate(progress: Long, standardMillis: Long) {
        // Values outside 0..duration_ are dropped; with duration 30000, a report of 30500 is
        // ignored.
        if (progress in 0..duration_) {
            this.playPosition.value = progress
        }
    }

    /**
     * Applies only while a player exists and is not stopped: isStart true sets PLAYING, false sets
     * LOADING.
     */
    override fun onLoadingStatusChange(isStart: Boolean) {
        player.let {
            if (it?.isInStopStatus == false) {
                playState.value = if (isStart) {
                    TPMediaVideoView.PlayerState.PLAYING
                } else TPMediaVideoView.PlayerState.LOADING
            }
        }
    }

    /**
     * 每次视频播放完毕
     */
    override fun onVideoFinished(state: Int) {
        // Only state 0 counts as normal completion; every other value becomes LOADING_FAILED.
        if (state != 0) {
            // 播放错误
            playState.value = TPMediaVideoView.PlayerState.LOADING_FAILED
        } else {
            // 播放完成
            playState.value = TPMediaVideoView.PlayerState.FINISHED
        }
    }

    override fun onSingleTapEvent() {
        // Posts true on every tap, so observers react to the event itself rather than to a value
        // change.
        singleTapped.value = true
    }

    override fun onDoubleTouchZoom() {
    }

    /**
     * 是否处理双击，全屏时不处理
     */
    override fun needHandleDoubleTap(x: Float, y: Float): Boolean {
        return !isFullScreen
    }

    /**
     * 双击切换暂停/播放
     */
    override fun onDoubleTapEvent() {
        // Toggles only between PLAYING and MANUAL_PAUSE; from any other state a double tap does
        // nothing.
        if (playState.value == TPMediaVideoView.PlayerState.PLAYING) {
            pausePlayback()
        } else if (playState.value == TPMediaVideoView.PlayerState.MANUAL_PAUSE) {
            resumePlayback()
        }
    }

    override fun onScrollSeek(multiple: Float, scale: Float) {
        // Only multiple is forwarded; scale is dropped.
        scrollSeekProgress.value = multiple
    }

    override fun onScrollEnd() {
        scrollEnded.value = true  // 标记手势结束
    }

    /**
     * 播放界面被添加时回调，全屏时按静音状态设置音量
     */
    override fun onVideoViewAdd(
            view: TPTextureGLRenderView,
            player: TPMediaPlayerV2,
            videoFrameMode: Int
    ) {
        // Applies the saved mute choice through createPlayer's render handle when the surface
        // appears in full screen; inline views keep the player's own volume.
        if (isFullScreen) {
            player.setVolume(-1, renderHandle, if (muted.value == true) 0f else 1f)
        }
        renderView.value = view
    }

    override fun onVideoViewRemove() {
    }

    companion object
}
