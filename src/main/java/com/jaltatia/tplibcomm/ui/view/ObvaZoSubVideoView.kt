/*
 * Overlays a sub video cell on a main cell and keeps three things in step through one shared
 * ObvaZoConfig: a draggable area rectangle drawn over the main cell, the region the sub render
 * view shows, and a zoom seek bar. The config holds the selected area as a side ratio and a
 * top-left location, both as fractions of the video. setVideoViews wires the render views and
 * their display-area listeners. After that, a rectangle drag (onAreaTouch), a seek-bar step
 * (onTouchShow to applyZoomScale) or a gesture on the sub render view (subDisplayAreaListener)
 * writes the config. updateGlLocation then pushes it to the sub render view, and
 * layoutSelectAreaRect turns it back into rectangle pixels. In landscape, swapVideoViews exchanges
 * the render views between the two cells, and while swapped the rectangle is hidden and not laid
 * out.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.uifoundation.view.AreaSelectRect
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar
import com.jaltatia.util.TPViewUtils
import app.resources5.ResourceIdTable
import java.util.Locale

class ObvaZoSubVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MultipleZoomSeekBar.ResponseOnTouch {
    /**
     * Host callbacks. onSelectedAreaChanged gets a null ratio when only the location moved by a
     * drag. getPlayerStatus lets setZoomSeekBarEnabled re-run the visibility rules in
     * onPlayerStatusChanged.
     */
    interface ObvaZoListener {
        fun onZoomShow()
        fun onZoomFinish()
        fun onSelectedAreaChanged(ratio: Float? = null, location: Pair<Float, Float>? = null)
        fun onSwapped()
        fun getPlayerStatus(): IPCAppBaseConstants.PlayerAllStatus?
    }

    private var obvaZoListener: ObvaZoListener? = null

    fun setObvaZoListener(listener: ObvaZoListener) {
        obvaZoListener = listener
    }

    /**
     * Supplied by setVideoViews rather than created here; the area rectangle is inserted into this
     * cell.
     */
    var mainTorbeTixView: TorbeTixView? = null
        private set
    private var mainRenderView: TPTextureGLRenderView? = null

    /**
     * Created by addSubTorbeTixView and added as a child of this layout.
     */
    var subTorbeTixView: TorbeTixView? = null
        private set
    private var subRenderView: TPTextureGLRenderView? = null
    private var areaSelectRect: AreaSelectRect? = null

    /**
     * Toggled only by swapVideoViews, which only acts in landscape; getRenderViewFor reads it to
     * map a cell to the render view it currently shows.
     */
    private var swapped = false
    /**
     * Makes the first landscape setVideoViews call swap once; later landscape calls only re-attach
     * the views according to swapped.
     */
    private var landscapeInitialized = false
    private var isTouching = false
    /**
     * Raw screen coordinates of the previous touch event, used to get per-event drag deltas.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Pixel distance the rectangle may still move in each direction before leaving the scaled
     * video; set in layoutSelectAreaRect and used to clamp drags in onAreaTouch.
     */
    private var areaLeftOffset = 0f
    private var areaRightOffset = 0f
    private var areaTopOffset = 0f
    private var areaBottomOffset = 0f
    /**
     * Set by applyVideoRect and applyVideoScale; only while true does subDisplayAreaListener write
     * the sub view's displayed area back into the config.
     */
    private var zoomGestureActive = false
    /**
     * Main cell size fitted to the video aspect at zoom 1; getScaledSize multiplies these by the
     * main render view's zoom multiple.
     */
    private var baseWidth = 0
    private var baseHeight = 0
    /**
     * Height-to-width ratio last applied by updateBaseSize; refreshIfDisplayRatioChanged compares
     * against it.
     */
    private var displayRatio = 0f
    /**
     * Set when a new sub render view is attached; the first sub display-area callback with a
     * config present re-applies the GL location and clears it.
     */
    private var pendingLayoutRefresh = false

    /**
     * Portrait top margin of the sub cell; add-mode calls to setSubVideoTopMargin offset from it
     * without changing it.
     */
    var subVcvFixedTopMargin = 0
    private var isLensMaskOn = false
    private var isZoomSeekBarEnable = true
    private var config: ObvaZoConfig? = null
    /**
     * Top-left fraction of the video visible in the main render view, fed by
     * mainDisplayAreaListener and used to convert between video fractions and rectangle pixels.
     */
    private var zoomOriginX = 0f
    private var zoomOriginY = 0f

    // The cell view that currently shows the sub stream together with its zoom seek bar
    private fun getVcvContainsSubView(): TorbeTixView? {
        // Portrait: the sub cell. Landscape swapped: the main cell, which then shows the sub
        // stream. Landscape unswapped: null, so seek-bar updates are skipped.
        return if (!TPScreenUtils.isLandscape(context)) {
            subTorbeTixView
        } else if (swapped) {
            mainTorbeTixView
        } else {
            null
        }
    }

    private fun clampRatio(value: Float): Float {
        return value.coerceIn(0f, 1f)
    }

    /**
     * Main view panning or zooming moves where the rectangle must sit, so the new origin is stored
     * and the relayout is posted to the view's message queue.
     */
    private val mainDisplayAreaListener = TPTextureGLRenderView.DisplayAreaChangeListener { left, _, top, _ ->
        zoomOriginX = clampRatio(left)
        zoomOriginY = clampRatio(top)
        post(this::relayoutArea)
    }

    private val subDisplayAreaListener = TPTextureGLRenderView.DisplayAreaChangeListener { left, right, top, bottom ->
        if (config != null && pendingLayoutRefresh) {
            post(this::finishPendingLayout)
        }
        // Example: left .2, right .7, top -.1, bottom .6 gives width .5 and height .6 - 0 = .6, so
        // the ratio is .5 and the location is (.2, 0).
        if (zoomGestureActive) {
            val ratio = (right - left).coerceAtMost(bottom.coerceAtMost(1f) - top.coerceAtLeast(0f))
            val location = clampRatio(left) to clampRatio(top.coerceAtLeast(0f))
            config?.run {
                selectedAreaRatio = clampRatio(ratio)
                selectedAreaLocation = location
                obvaZoListener?.onSelectedAreaChanged(selectedAreaRatio, selectedAreaLocation)
                post(this@ObvaZoSubVideoView::refreshAreaAndZoom)
            }
        }
    }

    /**
     * Runs once per attached sub render view, after its first display-area change.
     */
    private fun finishPendingLayout() {
        updateGlLocation()
        pendingLayoutRefresh = false
    }

    private fun relayoutArea() {
        layoutSelectAreaRect()
    }

    private fun refreshAreaAndZoom() {
        layoutSelectAreaRect()
        updateCheckedZoomScale()
    }

    private fun isLandscapeSwapped(): Boolean {
        return TPScreenUtils.isLandscape(context) && swapped
    }

    fun removeAreaSelectRect() {
        areaSelectRect?.run { (parent as? ViewGroup)?.removeView(this) }
        areaSelectRect = null
    }

    fun resetSubVideo() {
        subTorbeTixView?.releaseVideoView()
        subRenderView = null
        removeAreaSelectRect()
        (getVcvContainsSubView())?.setZoomSeekBarTouch(false, null)
    }

    fun showSubVideo() {
        TPViewUtils.setVisibility(VISIBLE, subTorbeTixView)
        subTorbeTixView?.run {
            (layoutParams as RelativeLayout.LayoutParams).also {
                it.topMargin = subVcvFixedTopMargin
                layoutParams = it
            }
        }
    }

    fun isSwappedInLandscape(): Boolean {
        return TPScreenUtils.isLandscape(context) && swapped
    }

    /**
     * Keeps the area centred while resizing. Example: scale 2 gives ratio .5; with an old ratio of
     * .25 at (.3, .3), delta is -.125, so the location becomes (.425, .425), clamped to [0, .5].
     * Scales below 1 are ignored.
     */
    fun applyZoomScale(scale: Float) {
        if (scale >= 1f) {
            config?.run {
                val ratio = clampRatio(1 / scale)
                val delta = (ratio - selectedAreaRatio) / 2
                val max = 1 - ratio
                selectedAreaLocation.run {
                    selectedAreaRatio = ratio
                    selectedAreaLocation = (first - delta).coerceIn(0f, max) to (second - delta).coerceIn(0f, max)
                    updateGlLocation()
                    layoutSelectAreaRect()
                }
            }
        }
    }

    /**
     * Uses raw screen coordinates so the deltas are not affected by the rectangle's own movement.
     * Returns true, so this listener consumes every event.
     */
    private fun onAreaTouch(view: View, event: MotionEvent): Boolean {
        val (x, y) = event.rawX to event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Each delta is clamped to the remaining offsets, which keeps the rectangle inside
                // the scaled video.
                val (newX, newY) = view.x + (x - lastTouchX).coerceIn(-areaLeftOffset, areaRightOffset) to view.y + (y - lastTouchY).coerceIn(-areaTopOffset, areaBottomOffset)
                view.setX(newX)
                view.setY(newY)
                val w = getScaledSize(false)
                val h = getScaledSize(true)
                if (w > 0f && h > 0f) {
                    // Inverse of the position formula in layoutSelectAreaRect. Example: w = 1000,
                    // centre offset 60, origin 0, newX 310 gives (310 - 60) / 1000 = .25.
                    val (newRatioX, newRatioY) = zoomOriginX + (newX - getCenterOffset(false)) / w to zoomOriginY + (newY - getCenterOffset(true)) / h
                    val location = clampRatio(newRatioX) to clampRatio(newRatioY)
                    obvaZoListener?.onSelectedAreaChanged(null, location)
                    config?.run { selectedAreaLocation = location }
                    layoutSelectAreaRect()
                    updateGlLocation()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
            }
        }
        // Updated on every action, including DOWN, so the first MOVE delta is measured from the
        // press point.
        lastTouchX = x
        lastTouchY = y
        return true
    }

    /**
     * Skipped while swapped in landscape, because the rectangle is hidden then. Example: w = 1000,
     * x = .5, ratio .25 gives a left offset of 500 and a right offset of 250.
     */
    fun layoutSelectAreaRect() {
        if (isLandscapeSwapped()) return
        config?.run {
            val w = getScaledSize(false)
            val h = getScaledSize(true)
            val ratio = clampRatio(selectedAreaRatio)
            val (x, y) = clampRatio(selectedAreaLocation.first) to clampRatio(selectedAreaLocation.second)
            areaLeftOffset = w * x
            areaRightOffset = w * clampRatio(1 - x - ratio)
            areaTopOffset = h * y
            areaBottomOffset = h * clampRatio(1 - y - ratio)
            areaSelectRect?.updateAreaLayout(
                (x - zoomOriginX) * w + getCenterOffset(false),
                (y - zoomOriginY) * h + getCenterOffset(true),
                (w * ratio).toInt(),
                (h * ratio).toInt()
            )
        }
    }

    /**
     * The GL rect, the rectangle and the seek bar all read the new config, so all three are
     * refreshed.
     */
    fun setObvaZoConfig(config: ObvaZoConfig) {
        this.config = config
        updateGlLocation()
        layoutSelectAreaRect()
        updateCheckedZoomScale()
    }

    fun onPlayerStatusChanged(status: IPCAppBaseConstants.PlayerAllStatus) {
        (status.lensMaskEnabled == 1).run {
            if (this != isLensMaskOn) {
                isLensMaskOn = this
                updateGlLocation()
            }
        }
        subTorbeTixView?.updateStatus(false, true, status)

        val (isNormalChn, isLensOn) = (status.channelStatus == 2) to (status.lensMaskEnabled == 1)
        // The area shows only when channelStatus is 2 and the lens mask is off. The seek bar also
        // needs to be enabled and either portrait or swapped, i.e. on the cell showing the sub
        // stream.
        val (showArea, showBar) = (isNormalChn && !isLensOn) to (isZoomSeekBarEnable && isNormalChn && !isLensOn && (!TPScreenUtils.isLandscape(context) || swapped))
        TPViewUtils.setVisibility(if (isLandscapeSwapped() || !showArea) GONE else VISIBLE, areaSelectRect)
        TPViewUtils.setVisibility(if (showBar) VISIBLE else GONE, getVcvContainsSubView()?.multipleZoomSeekBar)
        refreshIfDisplayRatioChanged()
    }

    /**
     * Add mode offsets from subVcvFixedTopMargin and keeps it. The cell becomes INVISIBLE, which
     * keeps its layout space, when its bottom edge would not pass the status bar height. Otherwise
     * the margin is set and recorded as the fixed one.
     */
    fun setSubVideoTopMargin(topMargin: Int, isAddMode: Boolean) {
        subTorbeTixView?.run {
            (layoutParams as RelativeLayout.LayoutParams).apply {
                if (isAddMode) {
                    this.topMargin = subVcvFixedTopMargin + topMargin
                    subTorbeTixView?.let {
                        TPViewUtils.setVisibility(
                            if (it.height + this.topMargin > TPScreenUtils.getStatusBarHeight(it.context)) VISIBLE else INVISIBLE,
                            it
                        )
                    }
                } else {
                    this.topMargin = topMargin
                }
                layoutParams = this
            }
        }
        if (!isAddMode) {
            subVcvFixedTopMargin = topMargin
        }
    }

    /**
     * With the lens mask on, a full-frame config (ratio 1 at 0,0) is sent instead of the user's
     * selection; the config's own methods convert it to render-view coordinates.
     */
    fun updateGlLocation() {
        (if (isLensMaskOn) {
            ObvaZoConfig(true, 1f, 0f to 0f)
        } else {
            config
        })?.run {
            val (location, scaleSize) = getGLLocation() to getGLScaleSize()
            subRenderView?.setRect(location.first, location.second, scaleSize.first, scaleSize.second)
        }
    }

    fun setZoomSeekBarEnabled(enabled: Boolean) {
        isZoomSeekBarEnable = enabled
        // With a listener returning a status, the full visibility rules run; with no listener or a
        // null status, only seek-bar touch on the sub-stream cell is toggled.
        obvaZoListener?.run { getPlayerStatus()?.also { onPlayerStatusChanged(it) } } ?: (getVcvContainsSubView())?.setZoomSeekBarTouch(isZoomSeekBarEnable, this)
    }

    /**
     * updateBaseSize depends on the scale mode, so the rectangle is rebuilt afterwards.
     */
    fun setScaleMode(scaleMode: Int) {
        subRenderView?.run {
            setScaleMode(scaleMode)
            requestRender()
        }
        rebuildAreaSelectRect()
    }

    /**
     * The seek bar shows the inverse of the area ratio, e.g. .25 shows 4x; a zero ratio is skipped
     * to avoid dividing by it.
     */
    private fun updateCheckedZoomScale() {
        config?.run {
            if (selectedAreaRatio != 0f) {
                (getVcvContainsSubView())?.multipleZoomSeekBar?.setCheckedZoomScale(1 / selectedAreaRatio)
            }
        }
    }

    fun setVideoViews(mainVcv: TorbeTixView?, mainRender: TPTextureGLRenderView?, subRender: TPTextureGLRenderView?, isDeviceIsSupportLensMaskSchedule: Boolean, deviceIsSupportMicrophone: Boolean, isIPCOthers: Boolean, isShareFromOthers: Boolean) {
        mainTorbeTixView = mainVcv
        mainRender?.setDisplayAreaChangeListener(mainDisplayAreaListener)
        mainRenderView = mainRender

        // pendingLayoutRefresh is set before the listener is attached, so the first callback finds
        // it.
        subRenderView = subRender?.apply {
            pendingLayoutRefresh = true
            setDisplayAreaChangeListener(subDisplayAreaListener)
            subTorbeTixView?.run {
                setVideoView(subRender)
                if (!TPScreenUtils.isLandscape(context)) {
                    setDeviceIsSupportLensMaskSchedule(isDeviceIsSupportLensMaskSchedule)
                    setDeviceIsSupportMicrophone(deviceIsSupportMicrophone)
                    setDeviceIsOthers(isIPCOthers)
                }
                setDeviceIsShareFromOthers(isShareFromOthers)
            }
        }

        // The first landscape call swaps the views; later landscape calls while swapped re-cross
        // them, sub render into the main cell and main render into the sub cell.
        if (TPScreenUtils.isLandscape(context)) {
            when {
                !landscapeInitialized -> {
                    landscapeInitialized = true
                    swapVideoViews()
                }
                swapped -> {
                    mainTorbeTixView?.run {
                        releaseVideoView()
                        setVideoView(subRender)
                    }
                    subTorbeTixView?.run {
                        releaseVideoView()
                        setVideoView(mainRender)
                    }
                }
            }
        }

        rebuildAreaSelectRect()
        updateZoomSeekBar()
    }

    /**
     * A reported ratio of 0 maps to 9/16, as in updateBaseSize, so the comparison matches what was
     * stored.
     */
    fun refreshIfDisplayRatioChanged() {
        (getRenderViewFor(mainTorbeTixView))?.run {
            var newDisplayRatio = getDisplayRatio()
            if (newDisplayRatio == 0f) {
                newDisplayRatio = 9f / 16f
            } else {
                newDisplayRatio = getDisplayRatio()
            }
            if (this@ObvaZoSubVideoView.displayRatio != newDisplayRatio) {
                updateBaseSize()
                layoutSelectAreaRect()
                updateCheckedZoomScale()
            }
        }
    }

    fun onVcvLayoutChanged(vcv: TorbeTixView) {
        if (TPScreenUtils.isLandscape(context) && vcv == subTorbeTixView) {
            swapVideoViews()
        }
    }

    /**
     * Viewport moves on the sub stream are ignored while the lens mask is on. Only action values 0
     * and 1 on the sub view mark a zoom gesture.
     */
    fun applyVideoRect(vcv: TorbeTixView, action: Int, x: Int, y: Int, width: Int, height: Int) {
        val renderView = getRenderViewFor(vcv) ?: return
        if (renderView == subRenderView && isLensMaskOn) return
        renderView.moveViewport(action, x, y, width, height)
        zoomGestureActive = renderView == subRenderView && (action == 0 || action == 1)
    }

    fun applyVideoScale(vcv: TorbeTixView, action: Int, x: Int, y: Int) {
        val renderView = getRenderViewFor(vcv) ?: return
        renderView.handleSingleTouch(action, x, y)
        zoomGestureActive = renderView == subRenderView && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
    }

    /**
     * Needs landscape and all four views. Both cells release their views before re-attaching, so
     * no render view is left in two cells.
     */
    fun swapVideoViews() {
        if (TPScreenUtils.isLandscape(context) && mainTorbeTixView != null && mainRenderView != null && subTorbeTixView != null && subRenderView != null) {
            mainTorbeTixView?.releaseVideoView()
            subTorbeTixView?.releaseVideoView()
            swapped = !swapped
            mainTorbeTixView?.setVideoView(if (swapped) subRenderView else mainRenderView)
            subTorbeTixView?.setVideoView(if (swapped) mainRenderView else subRenderView)
            if (swapped) {
                updateCheckedZoomScale()
            }
            mainTorbeTixView?.setZoomSeekBarTouch(isZoomSeekBarEnable && swapped && !isLensMaskOn, this)
            mainTorbeTixView?.setNeedShowLensMaskOperationLayout(!swapped)
            TPViewUtils.setVisibility(if (swapped || isLensMaskOn) GONE else VISIBLE, areaSelectRect)

            obvaZoListener?.onSwapped()
        }
    }

    /**
     * Letterbox margin of the scaled video inside the main cell, e.g. a cell 1080 wide with video
     * 960 wide gives 60. It is 0 once the video is wider than the cell.
     */
    private fun getCenterOffset(isVertical: Boolean): Float {
        mainTorbeTixView?.run {
            val containerSize = if (isVertical) height else width
            return (containerSize - getScaledSize(isVertical)).let { if (it > 0) it / 2 else 0f }
        }
        return 0f
    }

    /**
     * Falls back to a multiple of 1 when there is no main render view.
     */
    private fun getScaledSize(isVertical: Boolean): Float {
        val multiple = mainRenderView?.getZoomMultiple(0, 0)?.toFloat() ?: 1f
        return (if (isVertical) baseHeight else baseWidth) * multiple
    }

    /**
     * Seek-bar release: hides the scale label and commits the chosen scale on the bar.
     */
    override fun onTouchFinish(scale: Float) {
        getVcvContainsSubView()?.also {
            TPViewUtils.setVisibility(GONE, it.switchZoomScaleTv)
            it.multipleZoomSeekBar?.setCheckedZoomScale(scale)
            obvaZoListener?.onZoomFinish()
        }
    }

    /**
     * Called while dragging the seek bar; shows the label, e.g. "2.0x", and applies the scale to
     * the area right away.
     */
    override fun onTouchShow(scale: Float) {
        getVcvContainsSubView()?.also {
            obvaZoListener?.onZoomShow()
            TPViewUtils.setVisibility(VISIBLE, it.switchZoomScaleTv)
            TPViewUtils.setText(it.switchZoomScaleTv, String.format(Locale.getDefault(), "%.1fx", scale))
            it.multipleZoomSeekBar?.setCheckedZoomScale(scale)
            applyZoomScale(scale)
        }
    }

    /**
     * Cells other than the two known ones map to null, which makes the callers return early.
     */
    private fun getRenderViewFor(vcv: TorbeTixView?): TPTextureGLRenderView? {
        return when {
            vcv == mainTorbeTixView -> if (swapped) subRenderView else mainRenderView
            vcv == subTorbeTixView -> if (swapped) mainRenderView else subRenderView
            else -> null
        }
    }

    /**
     * Example with cell 2000x1000 and ratio .5625: .5 < .5625, so the width becomes 1000 / .5625 =
     * 1777. With cell 1080x1920, 1.78 >= .5625, so the height becomes 607.
     */
    private fun updateBaseSize() {
        getRenderViewFor(mainTorbeTixView)?.run {
            baseWidth = mainTorbeTixView?.width ?: 0
            baseHeight = mainTorbeTixView?.height ?: 0
            val ratio = getDisplayRatio().let {
                if (it == 0f) {
                    9f / 16
                } else {
                    getDisplayRatio()
                }
            }
            this@ObvaZoSubVideoView.displayRatio = ratio
            // Fit the base size to the video's aspect ratio unless the original scale mode is used
            if (baseWidth != 0 && baseHeight != 0 && getScaleMode() != 0) {
                if (baseHeight.toFloat() / baseWidth >= ratio) {
                    baseHeight = (baseWidth * ratio).toInt()
                } else {
                    baseWidth = (baseHeight / ratio).toInt()
                }
            }
        }
    }

    /**
     * updateBaseSize is deferred with post and is not run in this call. The rectangle is
     * re-created at child index 1 with zero size; layoutSelectAreaRect later gives it its real
     * bounds through updateAreaLayout.
     */
    fun rebuildAreaSelectRect() {
        mainRenderView?.post(this::updateBaseSize)

        removeAreaSelectRect()
        if (mainTorbeTixView == null) return
        areaSelectRect = AreaSelectRect(context).apply {
            mainTorbeTixView?.addView(this, 1, RelativeLayout.LayoutParams(0, 0))
            TPViewUtils.setOnTouchListener(this@ObvaZoSubVideoView::onAreaTouch, this)
            this.bringToFront()
        }
    }

    /**
     * Landscape uses a fixed 186x105 dp cell centred vertically. Portrait uses the full screen
     * width at 0.5625 of it in height, e.g. 1080 gives 607.
     */
    fun addSubTorbeTixView(vcvListener: TorbeTixView.CellViewCallback, relayTimeListener: TorbeTixView.RelayCountDownListener, shareFromOthers: Boolean) {
        subTorbeTixView = TorbeTixView(context, true, 0, true, vcvListener).apply {
            setOnRelayCountDownListener(relayTimeListener)
            val landscape = TPScreenUtils.isLandscape(context)
            val cellWidth = if (landscape) TPScreenUtils.dp2px(186) else TPScreenUtils.getScreenSize(context).firstOrNull() ?: 0
            val cellHeight = if (landscape) TPScreenUtils.dp2px(105) else (cellWidth * 0.5625f).toInt()
            val params = RelativeLayout.LayoutParams(cellWidth, cellHeight)
            if (landscape) {
                TPViewUtils.setBackgroundResource(this, ResourceIdTable.subVideoBackground)
                setIsInsideCellView(true)
                params.topMargin = ((TPScreenUtils.getScreenSize(context).getOrNull(1) ?: 0) - TPScreenUtils.dp2px(105)) / 2
            } else {
                params.topMargin = subVcvFixedTopMargin
            }
            setNeedShowLensMaskOperationLayout(false)
            this@ObvaZoSubVideoView.addView(this, params)
            setDeviceIsShareFromOthers(shareFromOthers)
        }
    }

    /**
     * The bar goes on whichever cell shows the sub stream when unswapped and gets scale steps 1,
     * 2, 3, 4 and 5.
     */
    private fun updateZoomSeekBar() {
        (if(TPScreenUtils.isLandscape(context)) mainTorbeTixView else subTorbeTixView)?.run {
            setZoomEnabled(true);
            multipleZoomSeekBar.init( ArrayList<Float>(5).apply {
                (0 ..< 5).forEach {
                    add(if (it < 4) it + 1f else 5f)
                }
            })
            multipleZoomSeekBar.apply {
                layoutParams = (layoutParams as FrameLayout.LayoutParams).also {
                    it.bottomMargin = TPScreenUtils.dp2px(12)
                }
                responseOnTouch = this@ObvaZoSubVideoView
                updateCheckedZoomScale();
            }
        }
    }

    /**
     * True while a drag is in progress or whenever swapped; otherwise the event must fall inside
     * the visible rectangle's bounds. A null event or a hidden rectangle gives false.
     */
    fun isTouchInsideArea(event: MotionEvent?): Boolean {
        return isTouching || swapped || areaSelectRect?.takeIf { it.visibility == VISIBLE }?.run {
            val (left, right) = x to x + width
            val (top, bottom) = y to y + height
            event?.run {
                (x in left.rangeTo(right)) && (y in top.rangeTo(bottom))
            }
        } ?: false
    }

    fun isMainOrSubVcv(vcv: TorbeTixView) = (vcv == subTorbeTixView) || (vcv == mainTorbeTixView)
}
