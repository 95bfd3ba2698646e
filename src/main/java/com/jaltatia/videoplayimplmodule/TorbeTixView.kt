/*
 * Shows one video cell: a video render view, with a cover image, a signal indicator and a wake-up
 * view layered above it, and turns each player status update into visibility, screen-on and
 * video-view release decisions. setVideoView attaches a render view as the bottom child and
 * releaseVideoView detaches it; setPlayerStatus, the cover methods and the zoom methods all act on
 * whatever render view is attached at that moment. Every touch reaches the view model first, then
 * goes one of two ways: a drag-and-tap path that moves the view by its margins, or a path through
 * a GL touch handler and a gesture detector. On either path the view model may intercept a gesture
 * before the render view zooms or pans.
 */
package com.jaltatia.videoplayimplmodule

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.common.TPGLTouchHandler
import com.jaltatia.media.common.TPTextureVideoView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayexportmodule.TorbeTixExportView
import java.lang.ref.WeakReference
import tracelog.MethodTrace
import app.resid.ColorIds
import res.DrawableIds
import res.LayoutIds
import app.playback.PlaybackMarker
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import app.torbetix.BaseTorbeTixViewModel
import app.album.gesture.TouchGestureDetector
import app.album.gesture.ExtendedGestureListener

class TorbeTixView(
    context: Context,
    cellIndex: Int,
    viewModel: BaseTorbeTixViewModel,
    showForegroundEnabled: Boolean
) : TorbeTixExportView(context, cellIndex) {

    companion object {
        private val TAG = TorbeTixView::class.java.simpleName
    }

    /**
     * Set only by setVideoView, which adds it as child 0, and cleared only by releaseVideoView
     * when this view is still its parent.
     */
    private var videoView: TPTextureVideoView? = null

    private var coverLayout: ConstraintLayout? = null
    private var coverImage: ImageView? = null
    private var signalLayout: LinearLayout? = null
    private var signalIcon: ImageView? = null
    private var wakeUpView: View? = null

    /**
     * Copy of the latest ACTION_DOWN seen by handleDragTouch; together with lastEvent it feeds
     * isDoubleTap. Each copy is recycled before it is replaced.
     */
    private var prevEvent: MotionEvent? = null
    /**
     * Copy of the latest ACTION_UP seen by handleDragTouch; isDoubleTap measures the time from
     * this up to the next down.
     */
    private var lastEvent: MotionEvent? = null
    private var messageHandler: MessageHandler? = null
    /**
     * Remembered separately because drag mode turns isFocusableInTouchMode off, and onTouch turns
     * it back on only when this flag allows it.
     */
    private var canBeFocusableInTouchMode = false
    /**
     * Holds a color resource id, not a color value; setVideoView resolves it for each newly
     * attached video view, and 0 is passed through unresolved.
     */
    private var videoBackgroundColor = ColorIds.defaultVideoBackground

    private val showForegroundEnabled: Boolean
    private val viewModel: BaseTorbeTixViewModel

    /**
     * When true, onTouch sends events to handleDragTouch instead of the GL touch handler and the
     * gesture detector.
     */
    private var isInsideCellViewFlag: Boolean = false

    /**
     * When false, onTouch only calls handleDragTouch, which then returns false at once, so the
     * view neither drags nor handles taps.
     */
    private var dispatchTouchEventEnable: Boolean = true

    /**
     * Lazy because it needs a context; it is read only for the double-tap slop in isDoubleTap.
     */
    private val viewConfiguration: ViewConfiguration by lazy {
        MethodTrace.begin(10800)
        ViewConfiguration.get(context).also {
            MethodTrace.end(10800)
        }
    }

    /**
     * Recomputed on every onDown, before a tap can be confirmed, so onSingleTapConfirmed reports
     * whether this cell was the current one when the finger went down.
     */
    private var isCellIndexMismatch: Boolean = false

    /**
     * Lazy so that both init and setVideoView reach the same instance; setVideoView pushes the
     * always-send-action-down setting into it.
     */
    private val onTouchListener: GestureTouchListener by lazy {
        MethodTrace.begin(10793)
        GestureTouchListener().also {
            MethodTrace.end(10793)
        }
    }
    /**
     * Set by setFloatWindowStyle; from then on every size change may refresh the GL renderer.
     */
    private var pendingSizeRefresh = false

    /**
     * Gate for the signal layout in updateSignalLayout; hideCover resets it to false.
     */
    private var strengthGrey = false

    /**
     * Once true, set by setFloatWindowStyle, the signal layout is kept hidden.
     */
    private var foregroundReady = false

    /**
     * Built lazily the first time the cover is shown and reused afterwards; hideCover clears it so
     * the next showing reads the cover dimension ratio again.
     */
    private var constraintSet: ConstraintSet? = null

    /**
     * Calls the view model's getTorbeTixListener and returns null to every caller; each call site
     * here ignores the result.
     */
    private fun getTorbeTixListener(): PlaybackMarker? {
        MethodTrace.begin(10866)
        viewModel.getTorbeTixListener()
        return null.also {
            MethodTrace.end(10866)
        }
    }

    init {
        MethodTrace.begin(10847)
        // viewModel and showForegroundEnabled must be assigned before setForegroundState, which
        // reads both.
        this.viewModel = viewModel
        this.showForegroundEnabled = showForegroundEnabled

        // Inflated with attachToRoot set to true, so the returned root is this view and each
        // findViewById searches the inflated children.
        LayoutInflater.from(context).inflate(LayoutIds.torbeTixView, this, true).apply {
            coverLayout = findViewById(ViewIds.coverLayout)
            coverImage = findViewById(ViewIds.coverImage)
            signalLayout = findViewById(ViewIds.signalLayout)
            signalIcon = findViewById(ViewIds.signalIcon)
            wakeUpView = findViewById(ViewIds.wakeUpView)
        }
        setForegroundState()

        // The handler holds this view only weakly, so delayed single-tap messages do not keep a
        // detached cell alive.
        messageHandler = MessageHandler(this)
        canBeFocusableInTouchMode = true

        videoBackgroundColor = ColorIds.defaultVideoBackground

        isClickable = true
        isFocusableInTouchMode = true

        // One listener instance receives all touches and keeps per-gesture state across events.
        setOnTouchListener(onTouchListener)
        onFocusChangeListener = FocusChangeListener()
        setOnDragListener(DragListener())

        setBackgroundResource(DrawableIds.cellBackground)
        constraintSet = null
        MethodTrace.end(10847)
    }

    /**
     * Builds a drawable name from the color argument, for example color 3 gives
     * "label_data_strength_3_grey", and looks it up by name. getIdentifier returns 0 when no such
     * drawable exists, and in that case the icon is left unchanged; strengthGrey is updated either
     * way.
     */
    fun setStrengthGrey(state: Boolean, color: Int) {
        MethodTrace.begin(11073)
        strengthGrey = state
        val resId = "label_data_strength_${color}_grey"
        val newResId = context.resources.getIdentifier(
            resId, "drawable",
            context.packageName
        )
        if (newResId != 0) {
            TPViewUtils.setImageSource(signalIcon, newResId)
        }
        MethodTrace.end(11073)
    }

    /**
     * Because a lens mask value of 1 forces GONE, the layout shows only when strengthGrey is set,
     * foregroundReady is not, and either the channel status is 1, 2 or 3 or wakeUpStatus is 1.
     * Example: strengthGrey true, channelStatus 0, wakeUpStatus 1, lensMaskEnabled 0 gives
     * VISIBLE; the same input with lensMaskEnabled 1 gives GONE.
     */
    fun updateSignalLayout(allStatus: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.begin(11085)
        val channelStatus = allStatus.channelStatus
        val isFailure = channelStatus == 2 || channelStatus == 1 || channelStatus == 3
        val isLensMasked = allStatus.wakeUpStatus == 1 || allStatus.lensMaskEnabled == 1
        val isLensMaskedBoolean = allStatus.lensMaskEnabled == 1

        signalLayout?.visibility = if (strengthGrey && (isFailure || isLensMasked) && !isLensMaskedBoolean && !foregroundReady) {
            View.VISIBLE
        } else {
            View.GONE
        }
        MethodTrace.end(11085)
    }

    /**
     * Works only while the cover is visible: it swaps in the current cover bitmap, keeping the old
     * one if the view model returns null. Otherwise it resets the cover through hideCover.
     */
    fun updateCoverLayout() {
        MethodTrace.begin(11032)
        val coverVisible = coverLayout?.visibility == View.VISIBLE
        if (coverVisible) {
            viewModel.getCoverBitmap(cellIndex)?.let { bitmap ->
                coverImage?.setImageBitmap(bitmap)
            }
            val params = coverImage?.layoutParams
            val coverParams = if (params is ConstraintLayout.LayoutParams) {
                params
            } else null
            coverParams?.let {
                val dimensions = viewModel.getCoverDimensionRatio(cellIndex)
                // TextUtils.equals treats two nulls as equal; the layout params are reassigned
                // only when the ratio actually changes, which avoids a needless relayout.
                if (!TextUtils.equals(it.dimensionRatio, dimensions)) {
                    coverImage?.let { image ->
                        (image.layoutParams as ConstraintLayout.LayoutParams).also { layoutParams ->
                            layoutParams.dimensionRatio = dimensions
                            image.layoutParams = layoutParams
                        }
                    }
                }
            }
        } else {
            hideCover()
        }
        MethodTrace.end(11032)
    }

    /**
     * wakeUpStatus 0 or 1 shows the wake-up view over a fully opaque cover; any other value, for
     * example -1, hides it and dims the cover to 0.8 alpha.
     */
    fun updateWakeUpView(allStatus: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.begin(11094)
        val isWakeUp = allStatus.wakeUpStatus == 1 || allStatus.wakeUpStatus == 0
        if (isWakeUp) {
            TPViewUtils.setAlpha(1.0f, coverImage)
            TPViewUtils.setVisibility(View.VISIBLE, wakeUpView)
        } else {
            TPViewUtils.setAlpha(0.8f, coverImage)
            TPViewUtils.setVisibility(View.GONE, wakeUpView)
        }
        MethodTrace.end(11094)
    }

    /**
     * The checks run in a fixed order and each early exit skips the rest. A microphone status
     * updates only focusability. An unoccupied cell hides the cover, releases the video and lets
     * the screen sleep. A cell in the background releases the video but keeps the screen on. Only
     * a foreground, occupied cell reaches the per-status handling below.
     */
    fun setPlayerStatus(playerStatus: TorbeTixPlayerStatus) {
        MethodTrace.begin(10963)
        logDebug("has focus ${isFocused}")
        setCanBeFocusableInTouchMode(playerStatus.isFocusable)
        if (playerStatus.isMicrophone) {
            MethodTrace.end(10963)
            return
        }
        updateSignalLayout(playerStatus.playerAllStatus)
        updateWakeUpView(playerStatus.playerAllStatus)
        if (!playerStatus.isOccupied) {
            setCoverLayoutVisibility(View.INVISIBLE)
            releaseVideoView()
            keepScreenOn = false
            MethodTrace.end(10963)
            return
        }

        if (!playerStatus.isForeground) {
            releaseVideoView()
            keepScreenOn = true
            MethodTrace.end(10963)
            return
        }

        // The cover is hidden unless the channel status is 1 or 2 or the finish reason is 14;
        // those cases keep whatever cover state the branches below set.
        if (playerStatus.playerAllStatus.channelStatus != 2 &&
            playerStatus.playerAllStatus.channelStatus != 1 &&
            playerStatus.playerAllStatus.channelFinishReason != 14
        ) {
            setCoverLayoutVisibility(View.INVISIBLE)
        }
        // A channel status not listed here leaves the video view and the screen-on flag as they
        // were.
        when (playerStatus.playerAllStatus.channelStatus) {
            0 -> {
                logDebug("channelStatus: invalid, mVideoView = $videoView")
                releaseVideoView()
                keepScreenOn = true
                val wakeUpStatus = playerStatus.playerAllStatus.wakeUpStatus
                // A wakeUpStatus outside -1, 0 and 1 leaves the cover in the hidden state set
                // above.
                if (wakeUpStatus == 1 || wakeUpStatus == 0 || wakeUpStatus == -1) {
                    setCoverLayoutVisibility(View.VISIBLE)
                }
            }
            1 -> {
                setCoverLayoutVisibility(View.VISIBLE)
                // The video view is hidden only when a cell index is present and a cover bitmap
                // exists for it, so the cover stays visible instead of a blank video surface.
                playerStatus.cellIndex?.let {
                    viewModel.getCoverBitmap(it)?.let {
                        videoView?.visibility = View.GONE
                    }
                }
                keepScreenOn = true
            }
            2 -> {
                if (playerStatus.shouldSetCoverBackground) {
                    videoView?.setBackgroundView(coverImage)
                }
                // INVISIBLE rather than GONE keeps the video view's layout space while the lens
                // mask is on.
                videoView?.visibility = if (playerStatus.playerAllStatus.lensMaskEnabled == 1) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                keepScreenOn = true
            }
            3,
            6 -> {
                // The video view is hidden only when both relay flags hold; otherwise it stays as
                // it is.
                if (playerStatus.hasRelayTimeLimitation && playerStatus.isShowingRelayHint) {
                    videoView?.visibility = View.GONE
                }
                keepScreenOn = true
            }
            4 -> {
                logDebug("channel status: no stream")
                videoView?.visibility = View.GONE
                keepScreenOn = false
            }
            5 -> {
                // Returns before keepScreenOn is touched, so the video view, the cover and the
                // screen flag all stay as they were.
                if (playerStatus.torbeTixConfig.needKeepViewWhenFailure) {
                    MethodTrace.end(10963)
                    return
                }
                logDebug("channel status: failure, finishReason = ${playerStatus.playerAllStatus.channelFinishReason}, finishCode = ${playerStatus.playerAllStatus.channelFinishCode}")
                // A finish reason of 14 keeps the video view attached even though the status is 5.
                if (playerStatus.playerAllStatus.channelFinishReason != 14) {
                    releaseVideoView()
                }
                keepScreenOn = false
                // Only this finish code brings the cover back; for other codes the cover stays
                // hidden by the check above.
                if (playerStatus.playerAllStatus.channelFinishCode == -69601) {
                    setCoverLayoutVisibility(View.VISIBLE)
                }
            }
        }
        MethodTrace.end(10963)
    }

    /**
     * The cell foreground drawable is set only when the view model reports the foreground shown
     * for this cell and showForegroundEnabled is false; in every other case the foreground is
     * cleared.
     */
    private fun setForegroundState() {
        MethodTrace.begin(10870)
        foreground = if (viewModel.isForegroundShown(cellIndex) && !showForegroundEnabled) {
            ContextCompat.getDrawable(context, DrawableIds.cellForeground)
        } else null
        MethodTrace.end(10870)
    }

    fun setScaleMode(scaleMode: Int) {
        MethodTrace.begin(10872)
        videoView?.setScaleMode(scaleMode)
        MethodTrace.end(10872)
    }

    /**
     * Returns null when no video view is attached or when it is not VISIBLE, so a hidden surface
     * never yields a frame.
     */
    fun getBitmap(): Bitmap? {
        MethodTrace.begin(10887)
        val bitmap = if (videoView?.run{ visibility == View.VISIBLE } == true) videoView?.bitmap else null
        MethodTrace.end(10887)
        return bitmap
    }

    /**
     * Runs after the superclass so the renderer refresh, which is posted, sees the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MethodTrace.begin(10987)
        super.onSizeChanged(w, h, oldw, oldh)
        if (pendingSizeRefresh && viewModel.isRenderRefreshNeeded(cellIndex)) {
            refreshVideoView()
        }
        MethodTrace.end(10987)
    }

    /**
     * Keeps per-gesture state across calls, such as the drag origin and tap flags, so a single
     * instance must receive every event of a gesture in order.
     */
    private inner class GestureTouchListener : OnTouchListener {

        /**
         * Receives pan and pinch input when the view is focusable in touch mode and reports it
         * through GlTouchCallback.
         */
        private val touchHandler = TPGLTouchHandler(context, GlTouchCallback())
        private val gestureDetector = TouchGestureDetector(context, GestureCallback())
        private var lastTapTime: Long = 0L
        private var isDragging: Boolean = false
        private var downMarginLeft: Int = 0
        private var downMarginTop: Int = 0
        private var downRawX: Float = 0f
        private var downRawY: Float = 0f
        private var isTouchDown: Boolean = false
        private var isDoubleTapPending: Boolean = false
        private var isLongPress: Boolean = false

        fun setAlwaysSendActionDown(alwaysSendActionDown: Boolean) {
            MethodTrace.begin(10639)
            touchHandler.setAlwaysSendActionDown(alwaysSendActionDown)
            MethodTrace.end(10639)
        }

        /**
         * The view model sees every event first, whichever path follows. The return value is the
         * drag result in drag mode and otherwise the gesture detector's result.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            MethodTrace.begin(10655)
            viewModel.onCellTouch(cellIndex, event)
            if (!dispatchTouchEventEnable) {
                val handleByDrag = handleDragTouch(event)
                MethodTrace.end(10655)
                return handleByDrag
            }

            val handleByRemove = if (isInsideCellViewFlag) {
                // Turned off here so the normal path's focusable-in-touch-mode test fails until
                // canBeFocusableInTouchMode allows it back on.
                isFocusableInTouchMode = false
                handleDragTouch(event)
            } else {
                if (canBeFocusableInTouchMode) {
                    isFocusableInTouchMode = true
                }
                // Moves right after a double tap are not passed to the GL touch handler
                val ddtp = event.downTime > lastTapTime && event.downTime < lastTapTime + ViewConfiguration.getDoubleTapTimeout() && event.action == MotionEvent.ACTION_MOVE

                // ddtp compares downTime with lastTapTime from onDoubleTap: with lastTapTime 1000
                // ms and a 300 ms timeout, a MOVE whose downTime is 1100 is skipped, while one at
                // 1400 is passed on.
                if (v.isFocusableInTouchMode && !ddtp) {
                    touchHandler.onTouchEvent(event)
                }
                gestureDetector.onTouchEvent(event)
            }

            MethodTrace.end(10655)
            return handleByRemove
        }

        /**
         * currentEv is the previous down, prevEv the last up, and event the new down. Time runs
         * from that up to the new down; distance runs from down to down and is compared squared to
         * avoid a square root. Example: slop 100 px and deltas 60 and 70 give 3600 + 4900 = 8500,
         * which is below 10000, so the taps count as a double tap.
         */
        private fun isDoubleTap(currentEv: MotionEvent, prevEv: MotionEvent, event: MotionEvent): Boolean {
            MethodTrace.begin(10753)
            return if (event.eventTime - prevEv.eventTime > ViewConfiguration.getDoubleTapTimeout()) {
                MethodTrace.end(10753)
                false
            } else {
                val deltaX = currentEv.x.toInt() - event.x.toInt()
                val deltaY = currentEv.y.toInt() - event.y.toInt()
                (deltaX * deltaX + deltaY * deltaY < (viewConfiguration.scaledDoubleTapSlop * viewConfiguration.scaledDoubleTapSlop)).also {
                    MethodTrace.end(10753)
                }
            }
        }

        /**
         * Returns isDragging, so ACTION_DOWN returns false (it resets the flag) and later events
         * return true once a move has displaced the view.
         */
        private fun handleDragTouch(event: MotionEvent): Boolean {
            MethodTrace.begin(10742)
            // Reached this way from onTouch when dispatch is disabled, so that path never moves
            // the view or schedules taps.
            if (!dispatchTouchEventEnable) {
                MethodTrace.end(10742)
                return false
            }
            when (event.action) {
                // Records the margins and raw screen position as the drag origin; margins are read
                // only from FrameLayout params, so with other params the origin margins keep their
                // old values.
                MotionEvent.ACTION_DOWN -> {
                    isTouchDown = true
                    isDragging = false
                    val layoutparams = this@TorbeTixView.layoutParams
                    val params = if (layoutparams is FrameLayout.LayoutParams) {
                        layoutparams
                    } else null
                    params?.let {
                        downMarginLeft = it.leftMargin
                        downMarginTop = it.topMargin
                    }
                    downRawX = event.rawX
                    downRawY = event.rawY

                    // Needs both earlier copies; on a double tap it cancels the pending single-tap
                    // message from the previous up and zooms at the touch point unless the view
                    // model intercepts.
                    if (prevEvent != null && lastEvent != null && isDoubleTap(prevEvent!!, lastEvent!!, event)) {
                        isDoubleTapPending = true
                        messageHandler?.removeMessages(MessageHandler.MSG_SINGLE_TAP)

                        val eventX = event.x.toInt()
                        val eventY = event.y.toInt()

                        // 0 stands in as the zoom status when the video view is not a GL render
                        // view.
                        val zoomStatus = (videoView as? TPTextureGLRenderView)?.zoomStatus ?: 0
                        val isTouchIntercepted = viewModel.onDoubleClick(cellIndex, eventX, eventY, zoomStatus, showForegroundEnabled)

                        if (!isTouchIntercepted) {
                            (videoView as? TPTextureGLRenderView)?.startZoom(eventX, eventY, viewModel.getDoubleClickZoomScale(cellIndex))
                        }
                    }

                    // The event object is reused after dispatch, so a copy is kept, and the old
                    // copy is recycled first to return it to the pool.
                    prevEvent?.recycle()
                    prevEvent = MotionEvent.obtain(event)

                    // Keeps ancestors from intercepting the rest of this gesture.
                    requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Any raw movement at all starts a drag; no touch slop is applied.
                    if (isTouchDown && (event.rawX != downRawX || event.rawY != downRawY)) {
                        isDragging = true
                        // The target is the origin margin plus the raw finger offset: a margin of
                        // 100 with rawX moving from 200 to 260 gives 160. With 16dp = 48 px, a
                        // 1080 px screen and a 400 px wide view, X is clamped to 48..632.
                        var targetX = downMarginLeft + (event.rawX - downRawX).toInt()
                        var targetY = downMarginTop + (event.rawY - downRawY).toInt()
                        // Keep the dragged view inside the screen with a 16dp margin
                        if (targetX < TPScreenUtils.dp2px(16, context)) {
                            targetX = TPScreenUtils.dp2px(16, context)
                        } else if (targetX > TPScreenUtils.getScreenSize(context)[0] - TPScreenUtils.dp2px(16, context) - this@TorbeTixView.width) {
                            targetX = TPScreenUtils.getScreenSize(context)[0] - TPScreenUtils.dp2px(16, context) - this@TorbeTixView.width
                        }
                        if (targetY < TPScreenUtils.dp2px(16, context)) {
                            targetY = TPScreenUtils.dp2px(16, context)
                        } else if (targetY > TPScreenUtils.getScreenSize(context)[1] - TPScreenUtils.dp2px(16, context) - this@TorbeTixView.height) {
                            targetY = TPScreenUtils.getScreenSize(context)[1] - TPScreenUtils.dp2px(16, context) - this@TorbeTixView.height
                        }
                        val layoutparams = this@TorbeTixView.layoutParams
                        val params = if (layoutparams is FrameLayout.LayoutParams) {
                            layoutparams
                        } else null
                        params?.let {
                            it.leftMargin = targetX
                            it.topMargin = targetY
                            // Reassigning the params triggers the relayout that moves the view.
                            this@TorbeTixView.layoutParams = it
                        }
                    }

                }
                MotionEvent.ACTION_CANCEL -> {
                    if (isTouchDown) {
                        isTouchDown = false
                    }
                    // Disallow is requested again so ancestors still do not take over after a
                    // cancel.
                    requestDisallowInterceptTouchEvent(true)
                }
                // The up is copied for the next double-tap check; a single-tap message is
                // scheduled one double-tap timeout later unless this up ends a double tap or a
                // drag, and a following double-tap down removes it.
                MotionEvent.ACTION_UP -> {
                    lastEvent?.recycle()
                    lastEvent = MotionEvent.obtain(event)
                    if (isDoubleTapPending || isDragging) {
                        isDoubleTapPending = false
                    } else {
                        messageHandler?.sendEmptyMessageDelayed(MessageHandler.MSG_SINGLE_TAP, ViewConfiguration.getDoubleTapTimeout().toLong())
                    }
                }
            }
            val dispatch = isDragging
            MethodTrace.end(10742)
            return dispatch
        }

        /**
         * Each callback reports the gesture to the view model first, then lets it intercept; only
         * an unintercepted gesture reaches the GL render view.
         */
        private inner class GlTouchCallback : TPGLTouchHandler.OnTouchListener {
            override fun onSingleTouch(gesture: Int, x: Int, y: Int) {
                MethodTrace.begin(10594)
                viewModel.onGesture(gesture, showForegroundEnabled)
                val isTouchIntercepted = viewModel.onSingleTouch(
                    cellIndex, gesture, x, y
                )
                if (!isTouchIntercepted) {
                    (videoView as? TPTextureGLRenderView)?.handleSingleTouch(gesture, x, y)
                }
                MethodTrace.end(10594)
            }

            override fun onDoubleTouch(
                gesture: Int,
                x1: Int,
                y1: Int,
                x2: Int,
                y2: Int
            ) {
                MethodTrace.begin(10604)
                viewModel.onGesture(gesture, showForegroundEnabled)
                val isTouchIntercepted = viewModel.onDoubleTouch(
                    cellIndex,
                    gesture,
                    x1,
                    y1,
                    x2,
                    y2
                )
                if (!isTouchIntercepted) {
                    (videoView as? TPTextureGLRenderView)?.moveViewport(gesture, x1, y1, x2, y2)
                }
                MethodTrace.end(10604)
            }
        }

        /**
         * Forwards detector callbacks to the view model with this cell's index.
         */
        private inner class GestureCallback : ExtendedGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                MethodTrace.begin(10546)
                logDebug("GESTURE_SINGLE_TAP")
                viewModel.onSingleTapConfirmed(cellIndex, e, isCellIndexMismatch)
                val result = super.onSingleTapConfirmed(e)
                MethodTrace.end(10546)
                return result
            }

            override fun onDown(e: MotionEvent): Boolean {
                MethodTrace.begin(10540)
                getTorbeTixListener()
                isCellIndexMismatch = cellIndex != viewModel.getCurrentCellIndex()
                val result = super.onDown(e)
                MethodTrace.end(10540)
                return result
            }

            /**
             * The flag lets shouldConsumeUpEvent report the end of the long press exactly once.
             */
            override fun onLongPress(e: MotionEvent) {
                MethodTrace.begin(10551)
                logDebug("GESTURE_LONG_PRESS")
                isLongPress = true
                viewModel.onLongPress(cellIndex)
                MethodTrace.end(10551)
            }
            /**
             * Called at the end of a touch; the long-press end, if any, is reported before the
             * general touch-up.
             */
            override fun shouldConsumeUpEvent(): Boolean {
                MethodTrace.begin(10568)
                if (isLongPress) {
                    viewModel.onLongPressEnd(cellIndex)
                    isLongPress = false
                }
                viewModel.onTouchUp(cellIndex)
                getTorbeTixListener()
                val shouldConsume = super.shouldConsumeUpEvent()
                MethodTrace.end(10568)
                return shouldConsume
            }

            /**
             * Zooms only when this cell is focused; it stores the tap's downTime for the move
             * filter in onTouch and returns true whether or not it zoomed.
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                MethodTrace.begin(10559)
                logDebug("GESTURE_DOUBLE_TAP")

                if (this@TorbeTixView.isFocused) {
                    zoomByDoubleTap(
                        e.x.toInt(),
                        e.y.toInt()
                    )
                    lastTapTime = e.downTime
                }

                MethodTrace.end(10559)
                return true
            }
        }
    }

    /**
     * Same zoom step as the drag-path double tap: the view model may claim the double click,
     * otherwise the GL render view zooms at (x, y) by the view model's scale.
     */
    fun zoomByDoubleTap(x: Int, y: Int) {
        MethodTrace.begin(11112)
        val zoomStatus = (videoView as? TPTextureGLRenderView)?.zoomStatus ?: 0
        if (!viewModel.onDoubleClick(cellIndex, x, y, zoomStatus, showForegroundEnabled)) {
            (videoView as? TPTextureGLRenderView)?.startZoom(x, y, viewModel.getDoubleClickZoomScale(cellIndex))
        }
        MethodTrace.end(11112)
    }

    /**
     * Updates both the stored permission and the current setting, so onTouch restores exactly this
     * value after drag mode.
     */
    fun setCanBeFocusableInTouchMode(canBeFocusableInTouchMode: Boolean) {
        MethodTrace.begin(11046)
        logDebug("setCanBeFocusableInTouchMode: $canBeFocusableInTouchMode")
        this.canBeFocusableInTouchMode = canBeFocusableInTouchMode
        isFocusableInTouchMode = canBeFocusableInTouchMode
        MethodTrace.end(11046)
    }

    /**
     * Does nothing when the layout and image already have this visibility. Showing loads the cover
     * bitmap, keeping the current one when the view model returns null, then applies the cached
     * constraint set; any other value clears the bitmap.
     */
    fun setCoverLayoutVisibility(visibility: Int) {
        MethodTrace.begin(11067)
        if (coverLayout?.visibility == visibility && coverImage?.visibility == visibility) {
            MethodTrace.end(11067)
            return
        }

        if (visibility == View.VISIBLE) {
            viewModel.getCoverBitmap(cellIndex)?.let {
                coverImage?.setImageBitmap(it)
            }
            // Built from the layout's current constraints plus this cell's ratio and a top margin
            // of 0; later calls reuse it until hideCover clears it.
            if (constraintSet == null) {
                constraintSet = ConstraintSet()
                constraintSet?.let {
                    it.clone(coverLayout)
                    it.setDimensionRatio(ViewIds.coverImage, viewModel.getCoverDimensionRatio(cellIndex))
                    getTorbeTixListener()
                    it.setMargin(ViewIds.coverImage, ConstraintSet.TOP, 0)
                }
            }
            constraintSet?.applyTo(coverLayout)
        } else {
            coverImage?.setImageBitmap(null)
        }

        TPViewUtils.setVisibility(visibility, coverLayout, coverImage)
        MethodTrace.end(11067)
    }

    /**
     * Posting defers the refresh to the video view's message queue, after the current layout pass;
     * nothing happens when no view is attached.
     */
    private fun refreshVideoView() {
        MethodTrace.begin(11042)
        videoView?.let { view ->
            view.post {
                refreshRenderer(view)
            }
        }
        MethodTrace.end(11042)
    }

    private fun refreshRenderer(videoView: TPTextureVideoView) {
        MethodTrace.begin(11116)
        (videoView as? TPTextureGLRenderView)?.refresh()
        MethodTrace.end(11116)
    }

    /**
     * Only a video view still parented here is released and dropped; one already moved to another
     * parent is left referenced.
     */
    internal fun releaseVideoView() {
        MethodTrace.begin(10996)
        if (videoView?.parent === this) {
            videoView?.release(this)
            videoView = null
        }
        MethodTrace.end(10996)
    }

    /**
     * Resets the cover, signal and wake-up state, including the cached constraints and the grey
     * flag, so the next showing starts fresh.
     */
    fun hideCover() {
        MethodTrace.begin(11038)
        TPViewUtils.setVisibility(View.INVISIBLE, coverLayout)
        constraintSet = null
        coverImage?.setImageBitmap(null)
        TPViewUtils.setAlpha(0.8f, coverImage)
        TPViewUtils.setVisibility(View.GONE, signalLayout, wakeUpView)
        strengthGrey = false
        MethodTrace.end(11038)
    }

    /**
     * Also clears the foreground drawable, enables size-driven renderer refreshes, and keeps the
     * signal layout hidden from then on.
     */
    fun setFloatWindowStyle() {
        MethodTrace.begin(10983)
        setVideoViewBackgroundColor(ColorIds.floatWindowBackground)
        foreground = null
        pendingSizeRefresh = true
        foregroundReady = true
        MethodTrace.end(10983)
    }

    /**
     * Also changes clickability and focusability, so a disabled cell stops acting as a click and
     * focus target as well as stopping drag handling.
     */
    fun setDispatchTouchEventEnable(enabled: Boolean) {
        MethodTrace.begin(10876)
        dispatchTouchEventEnable = enabled
        isClickable = enabled
        isFocusable = enabled
        MethodTrace.end(10876)
    }

    fun setIsInsideCellView(inside: Boolean) {
        isInsideCellViewFlag = inside
    }

    /**
     * Passing the current view or null only makes the current view visible again. A different view
     * replaces the current one: the old one is released, the new one is detached from any other
     * parent, started, colored, and added at index 0. Because children draw in order, index 0 puts
     * the video under the cover and indicator layers.
     */
    fun setVideoView(videoView: TPTextureVideoView?) {
        MethodTrace.begin(10977)

        logDebug("setVideoView: $videoView")
        videoView?.let {
            if (viewModel.isCoverBackgroundNeeded(cellIndex)) {
                it.setBackgroundView(coverImage)
            }
        }

        if (videoView === this.videoView || videoView == null) {
            this.videoView?.visibility = View.VISIBLE
        } else {
            releaseVideoView()
            val mainRatio = viewModel.getMainRatio(cellIndex)
            // A ratio of 0 or less leaves the view's own main ratio untouched.
            if (mainRatio > 0f) {
                videoView.setMainRatio(mainRatio)
            }

            // Set before the view becomes current, so the touch handler matches the new cell
            // configuration.
            onTouchListener.setAlwaysSendActionDown(viewModel.isAlwaysSendActionDown(cellIndex))
            this.videoView = videoView

            val parent = videoView.parent
            val parentLayout = parent as? ViewGroup
            parentLayout?.removeView(this.videoView)

            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            this.videoView?.let {
                it.layoutParams = layoutParams
                it.start()

                val bgColor = videoBackgroundColor
                it.setVideoBackgroundColor(
                    if (bgColor != 0) ContextCompat.getColor(it.context, videoBackgroundColor)
                    else bgColor
                )

                addView(it, 0)
            }
        }
        MethodTrace.end(10977)
    }

    /**
     * Stores the resource id for views attached later and resolves it at once for the current one.
     */
    fun setVideoViewBackgroundColor(backgroundColor: Int) {
        MethodTrace.begin(10981)
        videoBackgroundColor = backgroundColor
        videoView?.setVideoBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        MethodTrace.end(10981)
    }

    private fun logDebug(msg: String) {
        MethodTrace.begin(11100)
        TPLog.d(TAG, "CellIndex = $cellIndex, $msg")
        MethodTrace.end(11100)
    }

    /**
     * Only two-pointer events are used; pointer down, move and pointer up map to the same 0, 1 and
     * 2 action codes zoomAt passes to moveViewport. Any other action is ignored, and the focus
     * offsets shift both points into the render view's coordinates.
     */
    fun handleMultiTouch(event: MotionEvent, focusPointX: Float, focusPointY: Float) {
        MethodTrace.begin(10911)
        if (event.pointerCount != 2) {
            MethodTrace.end(10911)
            return
        }

        val action = when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> 0
            MotionEvent.ACTION_MOVE -> 1
            MotionEvent.ACTION_POINTER_UP -> 2
            else -> {
                MethodTrace.end(10911)
                return
            }
        }

        (videoView as? TPTextureGLRenderView)?.moveViewport(
            action,
            (event.getX(0) + focusPointX).toInt(),
            (event.getY(0) + focusPointY).toInt(),
            (event.getX(1) + focusPointX).toInt(),
            (event.getY(1) + focusPointY).toInt()
        )
        MethodTrace.end(10911)
    }

    /**
     * Does nothing when the view model disables zoom; a scale of 0 or less cancels any zoom
     * instead.
     */
    fun zoomAt(scale: Float) {
        MethodTrace.begin(10903)
        if (!viewModel.isZoomEnabled(cellIndex, showForegroundEnabled)) {
            MethodTrace.end(10903)
            return
        }

        if (scale <= 0) {
            (videoView as? TPTextureGLRenderView)?.cancelZoom()
            MethodTrace.end(10903)
            return
        }

        val visibleRect = Rect()
        // The visible rectangle is in window coordinates, so the pinch is centered on the visible
        // part of the cell.
        getGlobalVisibleRect(visibleRect)

        val centerX = (visibleRect.left + visibleRect.right) / 2
        val centerY = (visibleRect.top + visibleRect.bottom) / 2

        // Simulates a two-finger pinch around the center of the visible area
        val offset = 25
        val leftX1 = centerX - offset
        val rightX1 = centerX + offset

        // Spreads the two synthetic fingers from 50 px apart to 50 × scale px apart. Example:
        // center X 540 gives 515 and 565; scale 2 gives curOffset 25, so the fingers end at 490
        // and 590, 100 px apart. Scale 0.5 gives curOffset -12 (from -12.5 truncated), so they end
        // at 527 and 553.
        val curOffset = (offset * scale - offset).toInt()

        val leftX2 = leftX1 - curOffset
        val rightX2 = rightX1 + curOffset

        (videoView as? TPTextureGLRenderView)?.apply {
            // The start step must come before the move step so the renderer sees a pinch begin at
            // 50 px apart.
            moveViewport(0, leftX1, centerY, rightX1, centerY)
            moveViewport(1, leftX2, centerY, rightX2, centerY)
        }
        MethodTrace.end(10903)
    }

    /**
     * Reports every focus change of this cell to the view model.
     */
    private inner class FocusChangeListener : OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            MethodTrace.begin(10518)
            viewModel.onCellFocusChanged(cellIndex, hasFocus)
            MethodTrace.end(10518)
        }
    }

    /**
     * Hands each drag event and this view to the view model, which decides the return value.
     */
    private inner class DragListener : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            MethodTrace.begin(10503)
            val result = viewModel.onDrag(
                cellIndex,
                this@TorbeTixView,
                event
            )
            MethodTrace.end(10503)
            return result
        }
    }

    /**
     * Runs on the main looper, so handleMessage may touch views directly; the weak reference lets
     * a collected view drop pending single-tap messages silently.
     */
    private class MessageHandler(vcv: TorbeTixView) : Handler(Looper.getMainLooper()) {

        private val viewRef: WeakReference<TorbeTixView> = WeakReference(vcv)

        override fun handleMessage(msg: Message) {
            MethodTrace.begin(10778)
            when (msg.what) {
                // Expects the ImageView to animate in msg.obj; any other object is ignored.
                MSG_CLEAR_ANIMATION -> {
                    val imageView = msg.obj as? ImageView
                    imageView?.apply {
                        clearAnimation()
                        visibility = View.GONE
                    }
                }
                MSG_SINGLE_TAP -> {
                    val torbeTix = viewRef.get()
                    torbeTix?.getTorbeTixListener()
                }
            }
            MethodTrace.end(10778)
        }

        companion object {
            const val MSG_CLEAR_ANIMATION = 0
            const val MSG_SINGLE_TAP = 1
        }
    }
}
