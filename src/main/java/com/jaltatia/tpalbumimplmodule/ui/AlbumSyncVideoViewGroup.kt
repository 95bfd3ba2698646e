/*
 * Shows several synchronized video tracks of one album item stacked vertically, and drives them
 * through one shared TPSyncMediaPlayer. The init block builds one AlbumSyncVideoView per distinct
 * order, main order first and then subOrders, with optional divider views between them, and chains
 * them top to bottom in a ConstraintLayout. The player is created lazily by play(true) or seek.
 * Its render views come back through onVideoViewAdd and are attached to the view whose order
 * equals the data id. playState, lastProgressSecond and pendingSeekAction are shared by play,
 * seek, stop and the progress callback, and stop releases the player and resets them, so the next
 * play or seek starts a fresh player.
 */
package com.jaltatia.tpalbumimplmodule.ui

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.MediaInfo
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.jni.TPSyncMediaPlayer
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumimplmodule.ui.AbstractAlbumDetailVideoViewGroup.PlayState
import com.jaltatia.util.TPTimeUtils
import androidx.core.view.ViewCompat as ViewIdGenerator
import app.res.ids4.LayoutRes
import app.servicelocator.NativeMediaBridge
import app.album.Cancellable

class AlbumSyncVideoViewGroup(
    context: Context,
    coord: Point,
    albumManagerImpl: NativeMediaBridge,
    viewClickListener: AbstractAlbumDetailViewGroup.DetailViewClickListener?,
    val mainOrder: Int,
    val subOrders: IntArray,
    val divideMargin: Int
) : AbstractAlbumDetailViewGroup(context, coord, -1, albumManagerImpl, viewClickListener), TPMediaPlayerV2.OnVideoChangeListener {

    /**
     * Keyed by order, which is also the player's data id because toViewKey and toDataId are
     * identity; a repeated order keeps only its first view.
     */
    private val syncVideoViewMap: HashMap<Int, AlbumSyncVideoView> = HashMap()
    /**
     * Every child added to the root, dividers included, in insertion order; this order is the
     * top-to-bottom order of the vertical chain.
     */
    private val syncVideoViews = ArrayList<View>()
    private var mediaPlayer: TPSyncMediaPlayer? = null

    private var playState = PlayState.Stop
    /**
     * Highest whole second already reported to the listener; updates below it are dropped so
     * progress never steps back. seek sets it to the target second and stop resets it to 0.
     */
    private var lastProgressSecond = 0

    /**
     * Treated as seconds: progress divides whole seconds by it, and seek multiplies it by a
     * percent to get seconds.
     */
    private var duration = 0L
    // 播放进度换算所用的起始时间偏移
    private var startTimeOffset = 0L

    private var pendingSeekAction: (() -> Unit)? = null // 停止播放后执行的动作

    /**
     * Both conversions between view keys and data ids are identity; every lookup goes through them
     * so the mapping stays in one place.
     */
    private fun toViewKey(dataId: Int) = dataId

    private fun toDataId(viewKey: Int) = viewKey

    /**
     * The id is generated before the view enters the ConstraintSet, which refers to views only by
     * id; the add order becomes the chain order.
     */
    private fun addViewToLayout(view: View, parent: ConstraintLayout) {
        view.id = ViewIdGenerator.generateViewId()
        syncVideoViews.add(view)
        parent.addView(view)
    }

    /**
     * Each sync view gets this object: isCancelled reports the current adjust mode, and cancel
     * forwards a default click for the whole group.
     */
    private fun getSyncVideoOnTouchListener(): Cancellable = object : Cancellable {
        override fun isCancelled() = adjustMode

        override fun cancel() {
            clickListener.onDefaultClicked(this@AlbumSyncVideoViewGroup)
        }

    }

    init {
        shouldRefreshProgress = true
        // Duration and start offset are read once for this item's point and are not refreshed
        // afterwards.
        duration = infoProvider.getDuration(point.x, point.y).toLong()
        startTimeOffset = infoProvider.getStartTimeStamp(point.x, point.y).toLong()

        setOnClickListener {
            clickListener?.onDefaultClicked(it)
        }

        val root = ConstraintLayout(context)
        val constraintSet = ConstraintSet()
        constraintSet.clone(root)
        syncVideoViews.clear()

        // mainView
        AlbumSyncVideoView(context, listener = getSyncVideoOnTouchListener()).apply {
            // Tapping play prefers the external play listener; only without one does the group
            // start playback itself.
            setupView(point, mainOrder, infoProvider) {
                if (videoPlayClickListener != null) {
                    videoPlayClickListener?.onPlayClick(true)
                } else {
                    play(true)
                }
            }
        }.also {
            syncVideoViewMap[mainOrder] = it
            addViewToLayout(it, root)
            constraintSet.setDimensionRatio(it.id, "16:9")
        }

        // 分割线间距不小于24dp时绘制分割线，否则无分割线
        val hasDivider = divideMargin >= TPScreenUtils.dp2px(24)
        // subViews
        for (subOrder in subOrders) {
            // An order already in the map, either the main order or a repeated sub order, gets no
            // second view and no divider.
            if (syncVideoViewMap.containsKey(subOrder)) {
                continue
            }

            // A divider goes before each sub view, so it sits between that view and the one above.
            // Width 0 means match constraints, so the divider spans the width it is pinned to.
            if (hasDivider) {
                LayoutInflater.from(context).inflate(LayoutRes.view_album_sync_video_divider, this, false).also {
                    addViewToLayout(it, root)
                    constraintSet.constrainWidth(it.id, 0)
                    constraintSet.constrainHeight(it.id, divideMargin)
                }
            }

            // subView
            AlbumSyncVideoView(context, listener = getSyncVideoOnTouchListener()).apply {
                setupView(point, subOrder, infoProvider) {
                    if (videoPlayClickListener != null) {
                        videoPlayClickListener?.onPlayClick(true)
                    } else {
                        play(true)
                    }
                }
            }.also {
                syncVideoViewMap[subOrder] = it
                addViewToLayout(it, root)
                constraintSet.setDimensionRatio(it.id, "16:9")
            }
        }

        // Side constants follow ConstraintSet: 1 left, 2 right, 3 top, 4 bottom, and 0 is the
        // parent. Each view links its top to the previous view's bottom and its bottom to the next
        // view's top, and the two ends link to the parent. The first view sets chain style 2
        // (packed), so the stack stays together as a group.
        syncVideoViews.forEachIndexed { index, view ->
            // 根据syncVideoViews顺序垂直布局
            if (index == 0) {
                constraintSet.connect(view.id, 3, 0, 3)
                constraintSet.setVerticalChainStyle(view.id, 2)
            } else {
                constraintSet.connect(view.id, 3, syncVideoViews[index - 1].id, 4)
            }
            if (index == syncVideoViews.size - 1) {
                constraintSet.connect(view.id, 4, 0, 4)
            } else {
                constraintSet.connect(view.id, 4, syncVideoViews[index + 1].id, 3)
            }

            // 水平居中对齐
            syncVideoViewMap[mainOrder]?.let { mainView ->
                val targetId = mainView.id.takeIf { view.id != it } ?: 0
                // Every other view is pinned left and right to the main view's edges. The main
                // view finds its own id and is pinned to the parent instead, so all views share
                // the main view's horizontal position.
                constraintSet.connect(view.id, 1, targetId, 1)
                constraintSet.connect(view.id, 2, targetId, 2)
            }
        }
        constraintSet.applyTo(root)
        addView(root, createLayoutParams())

        // Starts in the not-playing state, so icons and the listener get that signal before any
        // player exists.
        updatePlayState(false)
    }

    /**
     * Called only while mediaPlayer is null. Registers one render handle and one data source per
     * order, main first, then sets touch handling, tap forwarding and the AV sync mode for this
     * item.
     */
    private fun initMediaPlayer() {
        mediaPlayer = TPSyncMediaPlayer(this, context, true).apply {
            val mainMediaInfo = MediaInfo(toDataId(mainOrder), -1, TPRenderManager.createRenderHandle())
            val subMediaInfoList = subOrders.map {
                MediaInfo(toDataId(it), -1, TPRenderManager.createRenderHandle())
            }
            setSyncRendleHandle(mainMediaInfo, ArrayList(subMediaInfoList))

            setSyncDataSource(
                infoProvider.getDataSourceOfAlbumItem(point.x, point.y, mainOrder),
                2,
                toDataId(mainOrder)
            )
            subOrders.forEach {
                setSyncDataSource(
                    infoProvider.getDataSourceOfAlbumItem(point.x, point.y, it),
                    2,
                    toDataId(it)
                )
            }
            // Touch handling starts from the prepared state and is switched later by
            // setAdjustMode.
            setIfHandleTouchEvent(this@AlbumSyncVideoViewGroup.isPrepared())
            setOnSingleTabListener { clickListener?.onDefaultClicked(this@AlbumSyncVideoViewGroup) }
            setAVSyncMode(infoProvider.getAVSyncMode(point.x, point.y))
        }
    }

    private fun setAllSyncViewsEnabled(enable: Boolean) {
        syncVideoViewMap.values.forEach {
            it.setContentVisible(enable)
        }
    }

    /**
     * Pushes the flag to every view's play icon and tells the listener: onDoubleTap when playing,
     * onSingleTap otherwise.
     */
    private fun updatePlayState(isPlay: Boolean) {
        syncVideoViewMap.values.forEach {
            it.setPlayIconVisible(isPlay)
        }
        if (isPlay) {
            clickListener?.onDoubleTap()
        } else {
            clickListener?.onSingleTap()
        }
    }

    override fun refreshItem(index: Int) {
        // do nothing
    }

    /**
     * A player is built only when starting from none; that first start uses playWithCover, and
     * later starts resume. Pausing with no player only updates the UI and sets playState to Pause.
     * View content is hidden in every case and shown again only by stop.
     */
    override fun play(isPlay: Boolean) {
        val isNeedInit = mediaPlayer == null && isPlay
        if (isNeedInit) {
            initMediaPlayer()
        }
        updatePlayState(isPlay)
        setAllSyncViewsEnabled(false)

        mediaPlayer?.apply {
            if (isPlay) {
                if (isNeedInit) {
                    playWithCover(false, infoProvider.isCloudIndexMedia(point.x, point.y))
                } else {
                    resume()
                }
            } else {
                pause()
            }
        }
        playState = if (isPlay) {
            PlayState.Playing
        } else {
            PlayState.Pause
        }
    }

    override fun isPlaying() = playState == PlayState.Playing

    override fun getDuration(): Long = duration

    override fun startLoading(point: Point) {
        // do nothing
    }

    override fun onVideoFinished(dataId: Int) {
        stop()
    }

    override fun onVideoProgressUpdate(playbackPosition: Long, playbackDrawTimeStamp: Long) {
        if (!shouldRefreshProgress) {
            return
        }

        // When both values are non-zero, the draw timestamp minus startTimeOffset gives the
        // position; otherwise the plain position is used. Example: draw 1,065,000 ms with offset
        // 1,000,000 gives 65,000 ms, which is second 65.
        val playPosition = if (playbackDrawTimeStamp == 0L || startTimeOffset == 0L) {
            playbackPosition
        } else {
            playbackDrawTimeStamp - startTimeOffset
        }

        val currentSecond = (playPosition / 1000).toInt()
        // Example: second 30 of duration 120 gives 25 percent, with labels for 30 and 120 seconds.
        // A zero duration skips the report, which avoids dividing by zero.
        if (duration != 0L && currentSecond >= lastProgressSecond) {
            lastProgressSecond = currentSecond
            val percent = (currentSecond * 100 / duration).toInt()
            clickListener?.onMoreClick(
                percent,
                TPTimeUtils.getDurationString(currentSecond),
                TPTimeUtils.getDurationString(duration.toInt())
            )
        }
    }

    override fun onVideoUTCTimeUpdate(time: Long) {}

    override fun onVideoViewAdd(
        view: TPTextureGLRenderView,
        player: TPMediaPlayerV2,
        dataId: Int
    ) {
        TPLog.d(TAG, "onVideoViewAdd: view = $view, player = $player, dataId = $dataId")
        // Render views arrive per data id; one with no matching view is ignored.
        syncVideoViewMap[toViewKey(dataId)]?.attachVideoView(view, displayMode, layoutMode, scale, zoom)
    }

    /**
     * Fades out and releases the render content of every view, then notifies the listener through
     * onBackClick.
     */
    override fun onVideoViewRemove() {
        syncVideoViewMap.values.forEach {
            it.fadeOutAndRelease()
        }
        clickListener?.onBackClick()
    }

    /**
     * The target is in whole seconds: duration 120 and percent 25 give 30 s, sent as 30,000 ms
     * plus startTimeOffset.
     */
    override fun seek(percent: Int) {
        if (mediaPlayer == null) {
            initMediaPlayer()
        }

        val toPlaySecond = (duration * percent / 100).toInt()
        val toPlayTime = (toPlaySecond * 1000L)

        // When stopped, a fresh player starts directly at the target position.
        if (playState == PlayState.Stop) {
            mediaPlayer?.playWithCover(
                toPlayTime + startTimeOffset, infoProvider.isCloudIndexMedia(point.x, point.y)
            )
        } else {
            // If any track is in stop status, the seek is deferred. The lambda reruns seek and
            // then clears itself. This group's stop() invokes it after setting the state to Stop
            // and dropping the player, so the rerun builds a new player and takes the
            // playWithCover branch.
            if (mediaPlayer?.mediaInfos?.any { mediaPlayer?.isInStopStatus(it.dataId) == true } == true) {
                pendingSeekAction = {
                    seek(percent)
                    pendingSeekAction = null
                }
                mediaPlayer?.stop()
                return
            }
            mediaPlayer?.seek(toPlayTime + startTimeOffset)
        }

        // Progress and labels jump to the target at once. The high-water mark moves with them, so
        // later updates continue from there, even after a backward seek.
        lastProgressSecond = toPlaySecond
        clickListener?.onMoreClick(
            percent,
            TPTimeUtils.getDurationString(toPlaySecond),
            TPTimeUtils.getDurationString(duration.toInt())
        )
        playState = PlayState.Playing
        updatePlayState(true)
    }

    override fun setAdjustMode(adjustMode: Boolean) {
        super.setAdjustMode(adjustMode)
        mediaPlayer?.setIfHandleTouchEvent(adjustMode)
    }

    /**
     * Order matters here. The progress call passes draw timestamp 0 and duration*1000 ms, so it
     * reports 100 percent before lastProgressSecond is reset. mediaPlayer is set to null before
     * the pending seek runs, so that seek builds a new player.
     */
    override fun stop() {
        mediaPlayer?.release()
        playState = PlayState.Stop
        updatePlayState(false)
        onVideoProgressUpdate(duration * 1000, 0)
        lastProgressSecond = 0
        setAllSyncViewsEnabled(true)

        mediaPlayer = null

        pendingSeekAction?.invoke()
    }

    /**
     * Each zoom check compares the player's status code; with no player, only the source status
     * reports true.
     */
    override fun isZoomStatusW2S() = mediaPlayer?.zoomStatus == 3
    override fun isZoomStatusW2D() = mediaPlayer?.zoomStatus == 2
    override fun isZoomStatusSrc() = mediaPlayer == null || mediaPlayer?.zoomStatus == 0

    /**
     * Also cancels each view's sync job.
     */
    override fun cancelRefresh() {
        super.cancelRefresh()
        syncVideoViewMap.values.forEach {
            it.cancelSyncJob()
        }
    }

    companion object {
        private val TAG: String = AlbumSyncVideoViewGroup::class.java.simpleName
    }

}
