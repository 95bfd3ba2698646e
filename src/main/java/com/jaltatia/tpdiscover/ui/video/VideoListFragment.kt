/*
 * Shows a scrolling list of videos and plays the one that is fully visible at the top, using one
 * player held by VideoPlayerViewModel. onViewCreated loads the list and wires the adapter events.
 * startObserve then sends the list, render view, play state, position and mute state to
 * currentViewHolder. When a scroll stops on a new item, the old video is stopped and the new
 * holder is chosen. It plays at once if the player is already stopped; otherwise pendingPlay
 * defers it until a FINISHED state arrives. Autoplay is allowed only by autoPlayMode, which is
 * read in onMyResume, together with the Wi-Fi check.
 */
package com.jaltatia.tpdiscover.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdiscover.bean.saveFavoriteVideo
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import ui.binding.ListPageBinding
import app.ui.decor.LastItemDecoration
import app.device.listener.FlowPlayManager
import app.res.StringRes
import app.share.ShareManager
import tracelog.MethodTrace
import app.video.AutoPlayMode
import app.video.VideoListAdapter
import app.video.VideoPlayerViewModel
import app.video.fromOrdinal
import app.common.util.JumpUtils
import popup.BaseViewModel

class VideoListFragment : BaseDiscoverFragment<ListPageBinding>() {

    /**
     * Set in initVM. Every use goes through a safe call, so nothing runs before it is set.
     */
    private var videoViewModel: VideoPlayerViewModel? = null
    /**
     * Created in initView. Callbacks in bindAdapterCallbacks are attached only if it exists at
     * that point.
     */
    private var adapter: VideoListAdapter? = null
    /**
     * Assigned only when a scroll first becomes idle. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Row of the last thumb-up tap. The thumb-up observer refreshes only this row, with a payload.
     */
    private var selectedPosition: Int = 0

    /** 记录当前可视区域首个位置 */
    var firstVisiblePosition = 0

    /** 记录当前可视区域首个ViewHolder */
    var currentViewHolder: VideoListAdapter.ViewHolder? = null

    /** 是否有进行视频详情播放 */
    var playbackStarted = false

    /** 当前自动播放模式 */
    var autoPlayMode = AutoPlayMode.BOTH

    /**
     * Set true by pausePlayback and cleared when playCurrentVideo starts a video. While it is
     * false, a FINISHED state reloads the same video instead of waiting.
     */
    private var isPausedByUser = false
    /**
     * Set when a scroll lands on a new item while the player has not stopped. The FINISHED
     * observer then starts that item.
     */
    private var pendingPlay = false

    companion object {
        fun createFragment(): VideoListFragment {
            MethodTrace.enter(54073)
            val fragment = VideoListFragment()
            MethodTrace.exit(54073)
            return fragment
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListPageBinding {
        MethodTrace.enter(54451)
        val binding = ListPageBinding.inflate(inflater, container, false)
        MethodTrace.exit(54451)
        return binding
    }

    override fun initVM(): BaseViewModel {
        MethodTrace.enter(54462)
        val vm = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
        videoViewModel = vm
        MethodTrace.exit(54462)
        return vm
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(54540)
        // Marks the shared player view model as full-screen for this list before any playback
        // starts.
        videoViewModel?.isFullScreen = true
        MethodTrace.exit(54540)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(54533)
        binding?.apply {
            adapter = VideoListAdapter(root.context)
            listView.adapter = adapter
            listView.addItemDecoration(LastItemDecoration())
            listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    MethodTrace.enter(54386)
                    super.onScrollStateChanged(recyclerView, newState)

                    // Acts only after scrolling settles. findFirstCompletelyVisibleItemPosition
                    // returns -1 when no item is fully shown, and then the current video is left
                    // alone. For example, settling on item 3 after item 2 gives 3 != 2, so the old
                    // video is paused, the holder is swapped and item 3 plays.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@VideoListFragment.recyclerView = recyclerView
                        // Assumes a LinearLayoutManager; any other layout manager makes this cast
                        // throw.
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
                        if (this@VideoListFragment.firstVisiblePosition != firstVisiblePosition && firstVisiblePosition != -1) {
                            // Stops the old video before the holder changes, so that showCover
                            // reaches the holder that was playing.
                            pausePlayback()
                            val viewAtPosition = manager.findViewByPosition(firstVisiblePosition)
                            val viewHolder = viewAtPosition?.let {
                                recyclerView.getChildViewHolder(it)
                            }
                            // Null if the row has no laid-out view. playCurrentVideo then returns
                            // without playing.
                            currentViewHolder = viewHolder as? VideoListAdapter.ViewHolder
                            this@VideoListFragment.firstVisiblePosition = firstVisiblePosition
                            if (videoViewModel?.isPlayerStopped() == true) {
                                playCurrentVideo()
                            } else {
                                pendingPlay = true
                            }
                        }
                    }
                    MethodTrace.exit(54386)
                }
            })
            // Forces a reload that bypasses the cache. The refresh indicator is closed at once,
            // not when loading ends.
            refreshLayout.setOnRefreshListener {
                loadVideos(true, true)
                refreshLayout.finishRefresh(true)
            }
            // Tapping the failure page retries the load.
            JumpUtils.setSafeClickListener(frameContainer) {
                loadVideos(true)
            }
            // On the first show no scroll event occurs, so binding row 0 with no holder chosen
            // starts the initial autoplay. After that currentViewHolder is set, and later binds of
            // row 0 are ignored.
            adapter?.onBindCallback = { holder, position ->
                MethodTrace.enter(54406)
                if (position == 0 && currentViewHolder == null) {
                    firstVisiblePosition = 0
                    currentViewHolder = holder
                    playCurrentVideo()
                }
                MethodTrace.exit(54406)
            }
        }
        MethodTrace.exit(54533)
    }

    /**
     * 加载视频列表
     * @param isReload 是否重新加载
     * @param pullRefresh 是否为下拉刷新
     */
    fun loadVideos(isReload: Boolean = false, pullRefresh: Boolean = false) {
        MethodTrace.enter(54580)
        // Stops playback before the list is replaced.
        pausePlayback()
        videoViewModel?.let { videoViewModel ->
            // 已有列表数据且不是下拉刷新时，使用默认参数加载
            val hasCache = videoViewModel.videoList.value.orEmpty().isNotEmpty()
            // An empty cache or a pull-to-refresh calls loadVideos(isReload, true). A cached list
            // without pull, such as the call from onViewCreated after returning, uses the view
            // model's defaults.
            if (!hasCache || pullRefresh) {
                videoViewModel.loadVideos(isReload, true)
            } else {
                videoViewModel.loadVideos()
            }
        }
        MethodTrace.exit(54580)
    }

    /**
     * Each assignment replaces the previous lambda, so calling this again does not stack handlers.
     */
    fun bindAdapterCallbacks() {
        MethodTrace.enter(54559)
        // Shows a toast for the new favorite state and saves the item with that state. Saving is
        // skipped when the fragment has no context.
        adapter?.onFavorChanged = {
            MethodTrace.enter(54239)
            showToast(if (it.isFavor) getString(StringRes.favoriteAdded) else getString(StringRes.favoriteCancelled))
            this@VideoListFragment.context?.let { context ->
                saveFavoriteVideo(
                    context,
                    it,
                    it.isFavor
                )
            }
            MethodTrace.exit(54239)
        }
        adapter?.onPlayClick = { videoItem, playerInfo ->
            MethodTrace.enter(54265)
            val activity = this@VideoListFragment.activity
            if (activity != null) {
                // playerInfo is passed only when autoplay is allowed, that is, BOTH or ONLY_WIFI
                // on Wi-Fi. For example, ONLY_WIFI on cellular opens the detail page with null, so
                // it gets no playback state.
                if (autoPlayMode != AutoPlayMode.BOTH
                    && !(autoPlayMode == AutoPlayMode.ONLY_WIFI
                            && FlowPlayManager.isWifiConnected(context))
                ) {
                    VideoDetailActivity.launchForResult(activity, this@VideoListFragment, videoItem, null)
                } else {
                    // 允许自动播放时，把当前播放信息传给详情页
                    VideoDetailActivity.launchForResult(
                        activity, this@VideoListFragment, videoItem, playerInfo
                    )
                }
                // Records that a detail page was opened; onMyResume resets it to false.
                playbackStarted = true
            }
            MethodTrace.exit(54265)
        }
        adapter?.onPlayerStart = {
            MethodTrace.enter(54281)
            videoViewModel?.toggleMute()
            MethodTrace.exit(54281)
        }
        // item.isThumbUp already holds the new state, so true sends "THUMBUP" and false sends
        // "CANCELTHUMBUP". The row is remembered for the thumb-up observer.
        adapter?.onThumbUpClick = { item, position ->
            MethodTrace.enter(54300)
            selectedPosition = position
            val operateCmd = if (item.isThumbUp) "THUMBUP" else "CANCELTHUMBUP"
            this@VideoListFragment.context?.let {
                videoViewModel?.operateVideo(it, item, operateCmd, item.id)
            }
            MethodTrace.exit(54300)
        }
        // Same autoplay check as onPlayClick, but the allowed case opens the comment entry of the
        // detail page.
        adapter?.onCoverClick = { videoItem, playerInfo ->
            MethodTrace.enter(54320)
            val activity = this@VideoListFragment.activity
            if (activity != null) {
                if (autoPlayMode != AutoPlayMode.BOTH
                    && !(autoPlayMode == AutoPlayMode.ONLY_WIFI
                            && FlowPlayManager.isWifiConnected(context))
                ) {
                    VideoDetailActivity.launchForResult(activity, this@VideoListFragment, videoItem, null)
                } else {
                    // 允许自动播放时，把当前播放信息传给详情页
                    VideoDetailActivity.launchCommentForResult(
                        activity, this@VideoListFragment, videoItem, playerInfo
                    )
                }
                playbackStarted = true
            }
            MethodTrace.exit(54320)
        }
        adapter?.onRepostClick = {
            MethodTrace.enter(54332)
            showToast(resources.getString(StringRes.repostToast))
            MethodTrace.exit(54332)
        }
        adapter?.onBlankClick = {
            MethodTrace.enter(54356)
            showToast(resources.getString(StringRes.blankClickToast))
            MethodTrace.exit(54356)
        }
        MethodTrace.exit(54559)
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        MethodTrace.enter(54640)
        // Marks the stop as intended, so a FINISHED state seen afterwards does not reload the
        // video.
        isPausedByUser = true
        videoViewModel?.stopPlayback()
        // Restores the cover on the holder that was playing.
        currentViewHolder?.showCover()
        MethodTrace.exit(54640)
    }

    /**
     * While loading, the footer, list and failure page are hidden and only the loading view shows.
     */
    override fun showLoading(show: Boolean) {
        MethodTrace.enter(54604)
        binding?.run {
            if (show) {
                JumpUtils.hideView(footerContainer)
                JumpUtils.hideView(refreshLayout)
                JumpUtils.hideView(frameContainer)
                loadingView.show()
            } else {
                JumpUtils.showView(footerContainer)
                JumpUtils.hideView(refreshLayout)
                JumpUtils.hideView(frameContainer)
                loadingView.hide()
            }
        }
        MethodTrace.exit(54604)
    }

    /**
     * 结束加载状态
     * @param showContent 展示内容，否则展示失败页
     */
    override fun dismissLoading(showContent: Boolean, resumePlayer: Boolean) {
        MethodTrace.enter(54632)
        binding?.run {
            if (showContent) {
                JumpUtils.hideView(footerContainer)
                JumpUtils.showView(refreshLayout)
                JumpUtils.hideView(frameContainer)
                loadingView.hide()
                playCurrentVideo()
            } else {
                JumpUtils.hideView(footerContainer)
                JumpUtils.hideView(refreshLayout)
                JumpUtils.showView(frameContainer)
                loadingView.hide()
                pausePlayback()
            }
        }
        MethodTrace.exit(54632)
    }

    override fun onMyPause() {
        MethodTrace.enter(54445)
        super.onMyPause()
        // Reports stayTimeInterval to the favorite callback if one is registered, then stops
        // playback.
        ShareManager.favoriteCallback?.onFavoriteAdded(stayTimeInterval)
        pausePlayback()
        MethodTrace.exit(54445)
    }

    override fun onMyResume() {
        MethodTrace.enter(54504)
        super.onMyResume()
        adapter?.let {
            // Rebinds every row with a payload, so rows refresh in part rather than being fully
            // rebound.
            it.notifyItemRangeChanged(
                0, it.itemCount, "item_payloads"
            )
        }
        // Read again on every resume so a changed setting takes effect. When the key is absent,
        // ordinal 0 is used.
        autoPlayMode = fromOrdinal(
            SPUtils.getInt(
                context, "sp_auto_play_mode", 0
            )
        )
        // Auto-play resumes only while not sharing and when the mode allows it on the current
        // network; otherwise the cover is shown and the video stays stopped.
        if (!ShareManager.isSharing
            && (autoPlayMode == AutoPlayMode.BOTH
                    || (autoPlayMode == AutoPlayMode.ONLY_WIFI
                    && FlowPlayManager.isWifiConnected(context)))
        ) {
            playCurrentVideo()
        } else {
            currentViewHolder?.showCover()
        }
        // Clears the detail-page flag once the list is back in front.
        playbackStarted = false
        MethodTrace.exit(54504)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(54440)
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the adapter callbacks are wired.
        loadVideos()
        bindAdapterCallbacks()
        MethodTrace.exit(54440)
    }

    override fun startObserve() {
        MethodTrace.enter(54485)
        super.startObserve()
        videoViewModel?.apply {
            videoList.observe(viewLifecycleOwner) {
                // Replaces the adapter's items with each new list.
                adapter?.setItems(it)
            }
            getThumbUpState().observe(viewLifecycleOwner) {
                adapter?.notifyItemChanged(selectedPosition, "item_payloads")
            }
            // The render view is attached only to the current holder.
            getRenderView().observe(viewLifecycleOwner) {
                currentViewHolder?.setVideoView(it)
            }
            getPlayState().observe(viewLifecycleOwner) {
                // On FINISHED: if the stop was not marked as a pause, the same video reloads and
                // mute is applied again. If it was a pause and a scroll left pendingPlay set, the
                // new item starts. Otherwise nothing happens. All other states go to the holder.
                if (it == TPMediaVideoView.PlayerState.FINISHED) {
                    if (isPausedByUser.not()) {
                        videoViewModel?.reload()
                        setMuteState(getMuted().value ?: false)
                    } else if (pendingPlay) {
                        playCurrentVideo()
                    }
                } else {
                    currentViewHolder?.setState(it)
                }
            }
            getPlayPosition().observe(viewLifecycleOwner) {
                currentViewHolder?.seekTo(it)
            }
            getSingleTapped().observe(viewLifecycleOwner) {
                // A single tap on the player is treated as a click on the item.
                if (it) currentViewHolder?.clickItem()
            }
            getMuted().observe(viewLifecycleOwner) {
                setMuteState(it)
            }
        }
        MethodTrace.exit(54485)
    }

    /**
     * 播放视频
     */
    private fun playCurrentVideo() {
        // Does nothing without a holder. It plays only for BOTH, or ONLY_WIFI on Wi-Fi, and takes
        // the item from firstVisiblePosition rather than from the holder. A null item leaves
        // isPausedByUser and pendingPlay unchanged.
        MethodTrace.enter(54673)
        val viewHolder = currentViewHolder
        if (viewHolder == null) {
            MethodTrace.exit(54673)
            return
        }
        if (autoPlayMode == AutoPlayMode.BOTH
            || (autoPlayMode == AutoPlayMode.ONLY_WIFI
                    && FlowPlayManager.isWifiConnected(context))
        ) {
            videoViewModel?.let { videoViewModel ->
                val item = videoViewModel.getVideoItem(firstVisiblePosition)
                if (item != null) {
                    videoViewModel.setDataSource(item.videoUrl, item.videoTimeStamp)
                    // Mute is applied before binding, so the holder starts in the right mute
                    // state.
                    setMuteState(videoViewModel.getMuted().value ?: false)
                    currentViewHolder?.bind(item)
                    // Resumes from the position saved in the holder's playerInfo, which may be
                    // null.
                    videoViewModel.startPlayback(currentViewHolder?.playerInfo?.currentPosition)
                    isPausedByUser = false
                    pendingPlay = false
                }
            }
        }
        MethodTrace.exit(54673)
    }

    /**
     * Passes the mute flag to setAutoPlay on the current holder only; other rows are not updated.
     */
    fun setMuteState(muted: Boolean) {
        MethodTrace.enter(54675)
        currentViewHolder?.setAutoPlay(muted)
        MethodTrace.exit(54675)
    }
}
