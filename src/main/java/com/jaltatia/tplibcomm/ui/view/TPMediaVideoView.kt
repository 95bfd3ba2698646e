/*
 * Hosts a video render view inside an inflated control overlay and drives that overlay from a
 * small state machine. Callers push state with setState, duration with setProgressInfo and
 * position with updateProgress. User taps and seek gestures go back out through
 * DetailPlayerListener or SimplePlayerListener. A simpleMode attribute, read at construction,
 * picks between a bare layout (centre play icon and thin progress bar) and a detail layout (title
 * and bottom layers, seek bar and buttons), while two CountDownTimers hide the controls and the
 * centre icon after a delay. Full screen detaches the view from its parent, remembers that parent
 * and a copy of its layout params, and re-attaches it to a shared overlay container in the
 * activity's decor view; exitFullScreen reverses this.
 */
package com.jaltatia.tplibcomm.ui.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils

import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import app.devicehelper.OrientationController as OrientationUtils
import res.R
import tracker.ClickTracker

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 点播页面播放器容器
 * 控制UI包括精确功能（单线程定时器，平滑运动显示）：①进度条和定位
 * 一般功能：②开始暂停③全屏④重试⑤重新播放⑥分享⑦更多⑧返回
 */
class TPMediaVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * States consumed by setState; each value selects which loading, failure, finished and
     * play/pause widgets are shown.
     */
    enum class PlayerState {
        LOADING, //正在加载
        LOADING_FAILED, //加载失败
        FLOW_PAUSE, //非全屏切全屏，非wifi下暂停
        PLAYING, //播放中
        MANUAL_PAUSE, //手动暂停
        FINISHED;//播放结束
    }

    /**
     * Parcelable snapshot of position, buffered position and state, produced by getPlayerInfo;
     * every field is nullable and written with writeValue so null survives the round trip.
     */
    class PlayerInfo(val currentPosition: Long?, val bufferPosition: Long?, val state: PlayerState?): Parcelable {
        /**
         * Reads fields in the same order writeToParcel writes them; a value that does not match
         * the cast type becomes null instead of throwing.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Int::class.java.classLoader) as? PlayerState) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(currentPosition)
            parcel.writeValue(bufferPosition)
            parcel.writeValue(state)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PlayerInfo> {
            override fun createFromParcel(parcel: Parcel): PlayerInfo {
                return PlayerInfo(parcel)
            }

            override fun newArray(size: Int): Array<PlayerInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Value equality over all three fields, consistent with hashCode so instances work as map
         * keys.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerInfo) return false

            if (currentPosition != other.currentPosition) return false
            if (bufferPosition != other.bufferPosition) return false
            if (state != other.state) return false

            return true
        }

        /**
         * Combines the field hashes with the usual 31 multiplier, a null field counting as 0.
         */
        override fun hashCode(): Int {
            var result = currentPosition?.hashCode() ?: 0
            result = 31 * result + (bufferPosition?.hashCode() ?: 0)
            result = 31 * result + (state?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PlayerInfo(currentPosition=$currentPosition, bufferPosition=$bufferPosition, state=$state)"
        }
    }

    /**
     * 进度条拖动，开始播放，重新播放，暂停，全屏，重试，分享，更多操作，返回监听
     */
    interface DetailPlayerListener {
        fun onFullScreenChange(isFullScreen: Boolean)
        fun onSeekTo(progress: Long)
        fun onPauseClicked()
        fun onResumeClicked()
        fun onRetryStarted()
        fun onRetryClicked()
        fun onRestartPlay()
        /**
         * backToLandScape is true only when the tap came from landscape full screen, that is
         * fullScreen and not forcePortrait.
         */
        fun onMoreClicked(backToLandScape: Boolean)
        fun onShareClicked(backToLandScape: Boolean)
        fun onBackClicked()
    }

    /**
     * Only callback used in simple mode, fired by the centre play icon.
     */
    interface SimplePlayerListener {
        fun onCenterPlayClicked()
    }

    /**
     * Read once from the styleable in init; decides which click listeners are wired and how
     * setState and updateProgress draw.
     */
    private var simpleMode: Boolean = false
    /**
     * Shared full-screen container in the activity decor view, found or created by
     * ensureOverlayLayout.
     */
    private var overlayLayout: ConstraintLayout? = null
    private var title: String? = null
    /**
     * Saved by saveSmallWindowState before entering full screen and reapplied by
     * restoreSmallWindow.
     */
    var smallWindowParams: ConstraintLayout.LayoutParams? = null
    var smallWindowParent: ViewGroup? = null
    /**
     * All positions are milliseconds; both bars use duration as their max, so bar progress values
     * are milliseconds narrowed to Int.
     */
    private var duration: Long = 0
    /**
     * Pending target of a swipe seek, accumulated by seekByOffset and committed by finishSeek.
     */
    private var seekPosition: Long = 0
    private var playbackPosition: Long = 0
    private var bufferPosition: Long = 0
    var fullScreen = false
    /**
     * True while the seek bar is dragged or a swipe seek is running; while set, updateProgress
     * stops moving the seek bar and the hide timer stays cancelled.
     */
    private var seeking = false
    var controlLayerShowing = false
    var detailListener: DetailPlayerListener? = null
    var simpleListener: SimplePlayerListener? = null
    /**
     * When true, the video stays portrait in full screen: no orientation request, top and bottom
     * margins instead of left and right, and a back icon in place of the full-screen button.
     */
    private var forcePortrait = false
    private var videoView: TPTextureGLRenderView? = null
    /**
     * Fires once SHOW_CONTROL_DURATION after start; the tick interval equals the countdown, so
     * onTick has nothing to do.
     */
    private val hideControlTimer = object : CountDownTimer(SHOW_CONTROL_DURATION, HIDE_ICON_TIMER_INTERVAL) {
        override fun onTick(millisUntilFinished: Long) {
            //Do nothing
        }

        override fun onFinish() {
            // Hides only while playing, so paused, failed or finished players keep their controls;
            // states that clear controlLayerShowing directly make this a no-op.
            if (isControlLayerShowing()) {
                //关闭全部控制ui
                if (playerState == PlayerState.PLAYING) {
                    setControlLayerVisible(false)
                }
            }
        }
    }
    private var orientationUtils: OrientationUtils? = null
    /**
     * Hides the centre play icon HIDE_ICON_TIMER_DURATION after start; restarted by
     * showPlayStateIcon and by the PLAYING branch of setState.
     */
    private val hideIconTimer = object : CountDownTimer(HIDE_ICON_TIMER_DURATION, HIDE_ICON_TIMER_DURATION) {
        override fun onTick(millisUntilFinished: Long) {
            //Do nothing
        }

        override fun onFinish() {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.iv_center_play))
        }
    }
    /**
     * Set by setTitleLayerVisible and setBottomLayerVisible; a false flag makes setLayerVisibility
     * leave that layer alone, so it stays hidden.
     */
    private var title_visible = true
    private var bottom_visible = true
    /**
     * Formats in GMT so a millisecond count shows as elapsed time without a time-zone shift; a new
     * formatter is built on each call.
     */
    private fun getSimpleDateFormat(): SimpleDateFormat =
        TPTimeUtils.getSimpleDateFormatInGMT(context.getString(R.string.tplib_string_player_date_format))

    private fun setLayerVisibility(visibility: Int) {
        if (title_visible) TPViewUtils.setVisibility(visibility, findViewById(R.id.layout_title_layer))
        if (bottom_visible) TPViewUtils.setVisibility(visibility, findViewById(R.id.layout_bottom_layer))
    }

    /**
     * Called from init in detail mode only.
     */
    fun initSeekBarListener() {
        findViewById<SeekBar>(R.id.seekbar_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for every change, including ones made by updateProgress, so the seek label
                // always matches the bar.
                TPViewUtils.setText(findViewById(R.id.tv_seek_time), "${formatTime(progress.toLong())}/${formatTime(duration)}")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
                hideControlTimer.cancel() // 拖动进度条时不隐藏控制UI
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.tv_seek_time))
            }

            // Commits the dragged position and switches to PLAYING whatever the prior state was;
            // seeking and the hide timer are reset only when seekBar is non-null.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    detailListener?.onSeekTo(it.progress.toLong())
                    setState(PlayerState.PLAYING)
                    hideControlTimer.start()// 进度条已经拖动到松开手指的位置
                    seeking = false
                }
                TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.tv_seek_time))
            }
        })
    }

    fun isControlLayerShowing(): Boolean {
        return controlLayerShowing
    }

    /**
     * Re-adds this view as the last child of the saved parent and reapplies the saved params; both
     * stay null until saveSmallWindowState has run. The caller must detach the view first, as
     * exitFullScreen does, since a view can have only one parent.
     */
    fun restoreSmallWindow() {
        smallWindowParent?.addView(this)
        smallWindowParams?.let {
            layoutParams = it
        }
    }

    /**
     * Ends a swipe seek begun by seekByOffset: reports seekPosition, adopts it as the playback
     * position and restarts the hide timer. Does nothing when no seek is active.
     */
    fun finishSeek() {
        if (seeking) {
            detailListener?.onSeekTo(seekPosition)
            playbackPosition = seekPosition
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.tv_seek_time))
            seeking = false
            hideControlTimer.start()
        }
    }

    /**
     * Called repeatedly during a horizontal swipe. The first call copies playbackPosition into
     * seekPosition, shows the controls and the label, and stops the hide timer.
     */
    fun seekByOffset(offsetX: Float) {
        // Ignored until setProgressInfo gives a positive duration, and in any state other than
        // PLAYING or MANUAL_PAUSE.
        if (duration > 0) {
            if (playerState == PlayerState.PLAYING || playerState == PlayerState.MANUAL_PAUSE) {
                if (!seeking) {
                    seekPosition = playbackPosition
                    seeking = true
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.tv_seek_time))
                    setControlLayerVisible(true)
                    hideControlTimer.cancel()
                }
                // 横向滑动距离按屏幕宽度折算为播放时长
                val offset = (-offsetX).toLong() * duration / TPScreenUtils.getScreenSize(context)[0]
                // Offsets accumulate across calls and are clamped to 0..duration. Example: screen
                // width 1080, duration 60000 and offsetX -108 give 108*60000/1080 = 6000 ms
                // forward. offsetX is truncated to whole pixels before the multiplication.
                seekPosition = MathUtils.clamp(seekPosition + offset, 0L, duration)
                TPViewUtils.setText(findViewById(R.id.tv_seek_time), "${formatTime(seekPosition)}/${formatTime(duration)}")
                // Moves the bar directly; updateProgress leaves it alone while seeking is true.
                findViewById<SeekBar>(R.id.seekbar_progress).progress = seekPosition.toInt()
            }
        }
    }

    /**
     * Lets the render view detach itself from the container, then drops the reference; does
     * nothing when no view is set.
     */
    fun releaseVideoView() {
        videoView?.release(findViewById(R.id.fl_video_container))
        videoView = null
    }

    /**
     * Copies the params so that the MATCH_PARENT size and margins enterFullScreen applies to the
     * live params object do not overwrite the saved small-window layout. Must run while the view
     * is still attached, or the parent is lost.
     */
    fun saveSmallWindowState() {
        smallWindowParams = (layoutParams as? LayoutParams)?.let { LayoutParams(it) }
        smallWindowParent = (parent as? ViewGroup)
    }

    /**
     * Order matters: the small-window state is saved before removeView clears the parent. When
     * already in full screen, only the orientation request is updated.
     */
    fun enterFullScreen(orientation: Int) {
        if (fullScreen) {
            (context as? Activity)?.requestedOrientation = orientation
            return
        }
        detailListener?.onFullScreenChange(true)

        saveSmallWindowState()

        if (!forcePortrait) {
            (context as? Activity)?.requestedOrientation = orientation
        }
        (parent as? ViewGroup)?.removeView(this)
        overlayLayout?.addView(this)
        // These are the params carried over from the old parent, edited in place; the saved copy
        // keeps the old size.
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.MATCH_PARENT
        overlayLayout?.visibility = View.VISIBLE
        TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.tv_title))

        (context as? Activity)?.let {
            // Margins keep the video clear of the status and navigation bar heights: top and
            // bottom when portrait is forced, left and right otherwise. In portrait the
            // full-screen button turns into a back icon; in landscape it is removed.
            if (forcePortrait) {
                (layoutParams as? LayoutParams)?.setMargins(
                    0,
                    TPScreenUtils.getStatusBarHeight(context),
                    0,
                    TPScreenUtils.getNavigationBarHeight(it)
                )
                TPViewUtils.setImageDrawable(
                    findViewById(R.id.iv_fullscreen), ContextCompat.getDrawable(context, R.drawable.tplib_trash_ic_title_back_portrait)
                )
            } else {
                (layoutParams as? LayoutParams)?.setMargins(
                    TPScreenUtils.getStatusBarHeight(context),
                    0,
                    TPScreenUtils.getNavigationBarHeight(it),
                    0
                )
                TPViewUtils.setVisibility(View.GONE, findViewById(R.id.iv_fullscreen))
            }
        }

        fullScreen = true
    }

    /**
     * Always requests portrait, then moves the view from the overlay back to the saved parent; the
     * overlay is hidden but stays in the decor view for reuse.
     */
    fun exitFullScreen() {
        detailListener?.onFullScreenChange(false)
        (context as? Activity)?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        (parent as? ViewGroup)?.removeView(this)
        restoreSmallWindow()

        overlayLayout?.visibility = View.INVISIBLE
        TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.tv_title))
        TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.iv_fullscreen))
        // Restores the button image that enterFullScreen replaced or hid.
        updateFullScreenIcon()

        fullScreen = false
    }

    /**
     * forcePortrait picks the back-to-landscape icon; otherwise the normal full-screen icon is
     * shown.
     */
    fun updateFullScreenIcon() {
        TPViewUtils.setImageDrawable(
            findViewById(R.id.iv_fullscreen),
            ContextCompat.getDrawable(context,
                if (forcePortrait)
                    R.drawable.tplib_trash_ic_title_back_land else R.drawable.tplib_trash_ic_fullscreen
            )
        )
    }

    /**
     * The early return means repeated calls with the same value do not restart the hide timer;
     * showing always starts a fresh 2000 ms countdown.
     */
    fun setControlLayerVisible(visible: Boolean) {
        if (visible == controlLayerShowing) return
        setLayerVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
        controlLayerShowing = visible
        if (visible) hideControlTimer.start(
        ) else hideControlTimer.cancel()
    }

    /**
     * Cancel then start, so the 3000 ms countdown restarts on every call; the icon shows pause
     * while playing and play otherwise.
     */
    fun showPlayStateIcon(playing: Boolean) {
        //显示播放/停止图标，并准备隐藏它
        hideIconTimer.cancel()
        hideIconTimer.start()
        TPViewUtils.setImageDrawable(
            findViewById(R.id.iv_center_play),
            ContextCompat.getDrawable(context, if (playing) R.drawable.tplib_trash_simple_pause else R.drawable.tplib_trash_simple_play)
        )
    }

    /**
     * No-op in simple mode, whose control layers stay hidden.
     */
    fun toggleControlLayer() {
        if (!simpleMode) setControlLayerVisible(!controlLayerShowing)
    }

    /**
     * Primary and secondary progress both take the playback position; bufferPosition is not drawn
     * here. In detail mode the time label updates even during a seek, but the bar is left to the
     * user.
     */
    fun updateProgress(currentPosition: Long) {
        playbackPosition = currentPosition
        if (simpleMode) {
            val progressBar = findViewById<ProgressBar>(R.id.progress_simple)
            progressBar.secondaryProgress = playbackPosition.toInt()
            progressBar.progress = playbackPosition.toInt()
        } else {
            TPViewUtils.setText(findViewById(R.id.tv_current_time), formatTime(playbackPosition))
            if (!seeking) {
                findViewById<SeekBar>(R.id.seekbar_progress).let {
                    it.secondaryProgress = playbackPosition.toInt()
                    it.progress = playbackPosition.toInt()
                }
            }
        }
    }

    /**
     * Snapshot of the current position, buffer position and state for saving or passing on.
     */
    fun getPlayerInfo() = PlayerInfo(playbackPosition, bufferPosition, playerState)

    /**
     * Every click is tracked first. Each branch compares v against a fresh findViewById lookup, so
     * a click from an unlisted view matches no branch and does nothing.
     */
    override fun onClick(v: View) {
        ClickTracker.track(v)
        when (v) {
            findViewById<ImageView>(R.id.iv_center_play) ->
                simpleListener?.onCenterPlayClicked()

            findViewById<ImageView>(R.id.iv_back) -> {
                // Back leaves full screen first instead of reporting back to the listener.
                if (fullScreen) {
                    exitFullScreen()
                } else {
                    detailListener?.onBackClicked()
                }
            }

            findViewById<ImageView>(R.id.iv_more) ->
                detailListener?.onMoreClicked(fullScreen && !forcePortrait)


            findViewById<ImageView>(R.id.iv_fullscreen) -> {
                // The orientation helper is toggled before the layout switch; enterFullScreen
                // skips its own landscape request when forcePortrait is set.
                orientationUtils?.toggleOrientation()
                if (!fullScreen) {
                    enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                } else {
                    exitFullScreen()
                }
            }

            findViewById<TextView>(R.id.tv_replay) ->
                detailListener?.onRestartPlay()

            findViewById<TextView>(R.id.tv_share) ->
                detailListener?.onShareClicked(fullScreen && !forcePortrait)

            findViewById<ImageView>(R.id.iv_flow_play) -> {
                // Retry is reported as two calls in this order: the click, then the start.
                detailListener?.onRetryClicked()
                detailListener?.onRetryStarted()
            }

            findViewById<ImageView>(R.id.iv_play) ->
                detailListener?.onResumeClicked()

            findViewById<ImageView>(R.id.iv_pause) ->
                detailListener?.onPauseClicked()

            findViewById<TextView>(R.id.tv_load_failed) ->
                detailListener?.onRestartPlay()
        }
    }

    /**
     * Public, but only setState also updates the widgets; assigning it directly changes only what
     * the hide timer and seekByOffset read.
     */
    var playerState: PlayerState = PlayerState.LOADING

    /**
     * Each branch sets a fixed group of widgets visible or invisible and enables or disables the
     * seek bar; widgets a branch does not name keep their previous visibility.
     */
    fun setState(playerState: PlayerState) {
        this.playerState = playerState
        // Simple mode first hides the detail widgets and both layers; the PLAYING branch below may
        // then show the centre icon and the simple progress bar.
        if (simpleMode) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById<ProgressBar>(R.id.progress_simple))
            TPViewUtils.setVisibility(
                View.INVISIBLE,
                findViewById<ProgressBar>(R.id.progress_simple),
                findViewById<ImageView>(R.id.iv_loading),
                findViewById<ImageView>(R.id.iv_play),
                findViewById<ImageView>(R.id.iv_pause),
                findViewById<TextView>(R.id.tv_current_time),
                findViewById<TextView>(R.id.tv_total_time),
                findViewById<ImageView>(R.id.iv_fullscreen)
            )
            setLayerVisibility(View.INVISIBLE)
        }
        when (playerState) {
            PlayerState.LOADING -> {
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.progress_loading))
                TPViewUtils.setVisibility(
                    View.INVISIBLE, findViewById(R.id.tv_load_failed), findViewById(R.id.layout_finished), findViewById(R.id.iv_flow_play)
                )
                TPViewUtils.setEnabled(true, findViewById<SeekBar>(R.id.seekbar_progress))
                if (!simpleMode) {
                    setLayerVisibility(View.VISIBLE)
                    TPViewUtils.setVisibility(
                        View.VISIBLE, findViewById(R.id.iv_loading), findViewById(R.id.seekbar_progress)
                    )
                    TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.iv_play), findViewById(R.id.iv_pause))
                }
            }

            PlayerState.LOADING_FAILED -> {
                // A failed load drops the render view. controlLayerShowing is cleared directly, so
                // a pending hide timer finds nothing to hide.
                releaseVideoView()
                setLayerVisibility(View.INVISIBLE)
                controlLayerShowing = false
                TPViewUtils.setVisibility(
                    View.INVISIBLE,
                    findViewById(R.id.progress_loading),
                    findViewById(R.id.layout_finished),
                    findViewById(R.id.iv_flow_play)
                )
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.tv_load_failed))
                TPViewUtils.setEnabled(false, findViewById<SeekBar>(R.id.seekbar_progress))
            }

            // Hides the controls and shows the flow play button; the seek bar's enabled state is
            // left as it was.
            PlayerState.FLOW_PAUSE -> {
                setLayerVisibility(View.INVISIBLE)
                controlLayerShowing = false
                TPViewUtils.setVisibility(
                    View.INVISIBLE,
                    findViewById(R.id.progress_loading),
                    findViewById(R.id.tv_load_failed),
                    findViewById(R.id.layout_finished)
                )
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.iv_flow_play))
            }

            PlayerState.PLAYING -> {
                TPViewUtils.setVisibility(
                    View.INVISIBLE,
                    findViewById(R.id.iv_loading),
                    findViewById(R.id.iv_play),
                    findViewById(R.id.progress_loading),
                    findViewById(R.id.tv_load_failed),
                    findViewById(R.id.layout_finished),
                    findViewById(R.id.iv_flow_play)
                )
                TPViewUtils.setEnabled(true, findViewById<SeekBar>(R.id.seekbar_progress))

                // Simple mode shows the centre icon and restarts its 3000 ms hide countdown;
                // detail mode shows the pause button instead.
                if (simpleMode) {
                    hideIconTimer.cancel()
                    TPViewUtils.setVisibility(
                        View.VISIBLE, findViewById(R.id.iv_center_play), findViewById<ProgressBar>(R.id.progress_simple)
                    )
                    hideIconTimer.start()
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.iv_pause))
                }
            }

            PlayerState.MANUAL_PAUSE -> {
                // Layers are shown directly, not through setControlLayerVisible, so
                // controlLayerShowing is unchanged and no hide countdown starts.
                setLayerVisibility(View.VISIBLE)
                TPViewUtils.setVisibility(View.VISIBLE, findViewById<ImageView>(R.id.iv_play))
                TPViewUtils.setVisibility(
                    View.INVISIBLE,
                    findViewById(R.id.iv_loading),
                    findViewById(R.id.iv_pause),
                    findViewById(R.id.progress_loading),
                    findViewById(R.id.tv_load_failed),
                    findViewById(R.id.layout_finished),
                    findViewById(R.id.iv_flow_play)
                )
                TPViewUtils.setEnabled(true, findViewById<SeekBar>(R.id.seekbar_progress))
            }

            PlayerState.FINISHED -> {
                // Hides the control layers and shows the finished layout, holding replay and
                // share, together with the play button.
                setLayerVisibility(View.INVISIBLE)
                controlLayerShowing = false
                TPViewUtils.setVisibility(
                    View.INVISIBLE,
                    findViewById(R.id.iv_loading),
                    findViewById(R.id.iv_pause),
                    findViewById(R.id.progress_loading),
                    findViewById(R.id.tv_load_failed),
                    findViewById(R.id.iv_flow_play)
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE, findViewById(R.id.iv_play), findViewById(R.id.layout_finished)
                )
                TPViewUtils.setEnabled(true, findViewById<SeekBar>(R.id.seekbar_progress))

            }
        }
    }

    /**
     * Hides the layer at once only if it is currently visible; passing true later does not reshow
     * it until the next setLayerVisibility call.
     */
    fun setBottomLayerVisible(visible: Boolean) {
        this.bottom_visible = visible
        if (!visible && findViewById<ConstraintLayout>(R.id.layout_bottom_layer).visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.layout_bottom_layer))
        }
    }

    fun setOnDetailPlayerListener(listener: DetailPlayerListener) {
        this.detailListener = listener
    }

    fun setOnSimplePlayerListener(listener: SimplePlayerListener) {

        this.simpleListener = listener
    }

    fun setOrientationUtil(orientationUtils: OrientationUtils) {
        this.orientationUtils = orientationUtils
    }

    /**
     * Call before setVideoView and enterFullScreen, since both read this flag at the moment they
     * run.
     */
    fun setForcePortrait(isForcePortraitVideo: Boolean) {
        forcePortrait = isForcePortraitVideo
        updateFullScreenIcon()
    }

    fun setMoreBtnVisible(visible: Boolean) {
        TPViewUtils.setVisibility(
            if (visible) View.VISIBLE else View.GONE, findViewById(R.id.iv_more)
        )
    }

    private var muted = false

    /**
     * Keeps the mute state that the screen's player applies; the view itself has no mute control.
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    /**
     * Sets both bars' max to duration so their progress counts milliseconds; the value is narrowed
     * to Int.
     */
    fun setProgressInfo(duration: Long) {
        this.duration = duration
        findViewById<SeekBar>(R.id.seekbar_progress).max = duration.toInt()
        findViewById<ProgressBar>(R.id.progress_simple).max = duration.toInt()
        TPViewUtils.setText(findViewById(R.id.tv_total_time), formatTime(duration))
    }

    fun setShareVisible(visible: Boolean) {
        TPViewUtils.setVisibility(
            if (visible) View.VISIBLE else View.GONE, findViewById(R.id.tv_share)
        )
    }

    fun setTitle(title: String) {
        this.title = title
        TPViewUtils.setText(findViewById(R.id.tv_title), this.title)
    }

    /**
     * Same rule as setBottomLayerVisible, applied to the title layer.
     */
    fun setTitleLayerVisible(visible: Boolean) {
        this.title_visible = visible
        if (!visible && findViewById<ConstraintLayout>(R.id.layout_title_layer).visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(R.id.layout_title_layer))
        }
    }

    /**
     * Releases any earlier render view first so the container holds only one; the ratio passed is
     * 16:9 when forcePortrait is set and 9:16 otherwise.
     */
    fun setVideoView(view: TPTextureGLRenderView) {
        releaseVideoView()
        videoView = view
        videoView?.setScaleMode(
            1, if (forcePortrait) 16f / 9 else 9f / 16, 0
        )
        findViewById<FrameLayout>(R.id.fl_video_container).addView(videoView)
    }

    /**
     * Inflation must come first, as everything below looks up child views; the styled attributes
     * are recycled right after simpleMode is read.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_media_video, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.TPMediaVideoView).apply {
            simpleMode = getBoolean(R.styleable.TPMediaVideoView_simpleMode, false)
        }.recycle()
        // Runs before any full-screen switch, since enterFullScreen needs overlayLayout.
        ensureOverlayLayout()
        if (simpleMode) {
            TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.iv_center_play))
        } else {
            initSeekBarListener()
            TPViewUtils.setOnClickListenerTo(
                this,
                findViewById(R.id.iv_back),
                findViewById(R.id.iv_more),
                findViewById(R.id.iv_fullscreen),
                findViewById<TextView>(R.id.tv_replay),
                findViewById<TextView>(R.id.tv_share),
                findViewById(R.id.iv_flow_play),
                findViewById(R.id.iv_play),
                findViewById(R.id.iv_pause),
                findViewById<TextView>(R.id.tv_load_failed)
            )
        }
    }

    /**
     * Turns a millisecond count into text through the GMT formatter.
     */
    private fun formatTime(milliSec: Long): String {
        return getSimpleDateFormat().format(Date(milliSec))
    }

    /**
     * Reuses a container already present in the activity's decor root, so several instances share
     * one overlay; otherwise it inflates one and adds it hidden at full size. Without an Activity
     * context, rootGroup is null and the inflated overlay is never attached.
     */
    private fun ensureOverlayLayout() {
        val rootGroup = (context as? Activity)?.window?.decorView?.rootView as? ViewGroup
        overlayLayout = rootGroup?.findViewById(R.id.layout_full_screen_container)
        if (overlayLayout == null) {
            overlayLayout = LayoutInflater.from(context).inflate(
                R.layout.layout_video_full_screen, rootGroup, false
            ) as? ConstraintLayout
            rootGroup?.addView(overlayLayout)
            overlayLayout?.apply {
                layoutParams?.height = LayoutParams.MATCH_PARENT
                layoutParams?.width = LayoutParams.MATCH_PARENT
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Timer lengths in milliseconds: controls hide after 2000 and the centre icon after 3000.
     */
    companion object {
        private const val SHOW_CONTROL_DURATION = 2000L
        private const val HIDE_ICON_TIMER_DURATION = 3000L
        private const val HIDE_ICON_TIMER_INTERVAL = SHOW_CONTROL_DURATION
    }
}
