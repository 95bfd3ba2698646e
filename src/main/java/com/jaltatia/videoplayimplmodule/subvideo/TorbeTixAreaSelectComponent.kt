/*
 * Overlays a draggable selection rectangle on the playing video and keeps it in step with the
 * picture's displayed size and the config from ObvaZoManager. updateDisplaySize fits the container
 * to the render view's ratio. updateAreaLayout then turns the config's normalized rect into
 * pixels, a centering offset and drag limits for each direction. Touches on the rect move it
 * within those limits and push the new normalized location to the view model, while two-finger
 * gestures, single taps and quick double taps go to the view model as events. Player status
 * updates and the render view's display-area callback drive re-layout, and sizes stay 0 until bind
 * has run updateDisplaySize.
 */
package com.jaltatia.videoplayimplmodule.subvideo

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import res.LayoutIds
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import app.video.event.ComponentType
import app.video.event.UiEvent
import app.torbetix.BaseTorbeTixViewModel
import app.torbetix.VideoPlayAction

import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.uifoundation.view.AreaSelectRect
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent

import kotlin.Pair
import kotlin.math.abs

import obvazo.ObvaZoManager

class TorbeTixAreaSelectComponent(private val container: ViewGroup?, private val videoViewModel: BaseTorbeTixViewModel) : BaseVideoComponent(container) {

    private val areaSelectRect = getComponentView().findViewById<AreaSelectRect>(ViewIds.areaSelectRect)

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Height-to-width ratio of the shown picture as last used by updateDisplaySize, 0.5625 when
     * the render view reports 0; syncDisplayRatio compares against it to detect a change.
     */
    private var displayRatio = 0f
    /**
     * True from ACTION_DOWN until up, cancel or a two-finger event; while set, ACTION_MOVE moves
     * the rect and isTouchInsideArea claims every touch.
     */
    private var dragging = false
    // 以上布局内容的宽高

    private var lastTouchRawX = 0f
    private var lastTouchRawY = 0f
    /**
     * Time of the last tap that opened a double-tap window in shouldIgnoreTap.
     */
    private var lastTapTime = 0L
    // 用于处理 rect drag 事件
    // 显示区域的归一化偏移
    private var normalizedX: Float = 0f
    private var normalizedY: Float = 0f
    // 拖动时单次位移的范围: -leftLimit ~ rightLimit, -topLimit ~ bottomLimit
    private var leftLimit: Float = 0f
    private var rightLimit: Float = 0f
    private var topLimit: Float = 0f
    private var bottomLimit: Float = 0f

    /**
     * The render view reports the visible area's left and top; they become the normalized offset
     * that updateAreaLayout subtracts, and re-layout is posted to the rect's UI queue.
     */
    private val displayAreaListener = TPTextureGLRenderView.DisplayAreaChangeListener { left, _, top, _ ->
        normalizedX = scaleToDisplay(left)
        normalizedY = scaleToDisplay(top)
        areaSelectRect.post { updateAreaLayout() }
    }

    override fun onReady() {
        super.onReady()

        updateVisibility()

        // Sees every event, two-finger ones included, so a confirmed single tap on the rect still
        // reaches the view model while the listener below handles dragging.
        val gestureDetector: GestureDetector = GestureDetector(getAppContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                videoViewModel.sendTorbeTixEvent(UiEvent.TorbeTixClicked())
                return false
            }
        })

        TPViewUtils.setOnTouchListener(
            View.OnTouchListener { view, event ->

                gestureDetector.onTouchEvent(event)

                val currentRawX = event.rawX
                val currentRawY = event.rawY

                // 双指操作交给 view model 处理
                if (event.pointerCount == 2) {
                    // Two pointers end any drag until the next ACTION_DOWN, and the early return
                    // skips the last-position update below.
                    videoViewModel.handleTwoFingerTouch(event, view.x, view.y)
                    dragging = false
                    return@OnTouchListener true
                }

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Only sets the flag; the first move's delta is measured from this event's
                        // position, stored at the end of the listener.
                        dragging = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (dragging) {
                            val deltaX = currentRawX - lastTouchRawX
                            val deltaY = currentRawY - lastTouchRawY
                            // Each step is clamped so the rect cannot leave the picture: it moves
                            // at most leftLimit to the left and rightLimit to the right, both
                            // recomputed in updateAreaLayout and shifted by each step.
                            val stepX = deltaX.coerceIn(-leftLimit, rightLimit)
                            val stepY = deltaY.coerceIn(-topLimit, bottomLimit)
                            // Example: leftLimit 200, rightLimit 500 and deltaX -300 give stepX
                            // -200, then leftLimit 0 and rightLimit 700, so any further move to
                            // the left is clamped to 0.
                            leftLimit += stepX
                            rightLimit -= stepX
                            topLimit += stepY
                            bottomLimit -= stepY
                            val newX = view.x + stepX
                            val newY = view.y + stepY
                            view.x = newX
                            view.y = newY
                            // Local zoomed sizes shadow the fields; a zero size, as before
                            // updateDisplaySize has run, skips the update so nothing is divided by
                            // zero.
                            val viewWidth = getScaledSize(false)
                            val viewHeight = getScaledSize(true)
                            if (viewWidth > 0 && viewHeight > 0) {
                                // The rect's pixel position minus the centering offset, over the
                                // zoomed size, is its fraction of the picture; adding the render
                                // view's normalized offset maps it to whole-picture coordinates,
                                // the inverse of updateAreaLayout.
                                val normalizedX = normalizedX + ((newX - getCenterOffset(false)) / viewWidth)
                                val normalizedY = normalizedY + ((newY - getCenterOffset(true)) / viewHeight)
                                val pair = Pair(scaleToDisplay(normalizedX), scaleToDisplay(normalizedY))
                                videoViewModel.updateSelectedArea(location = pair)
                            }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        dragging = false
                        // lastTouchRaw still holds the previous event's position, so a release
                        // counts only if it moved at most 5 px since then; shouldIgnoreTap runs
                        // last, so only such still releases record or match a tap time.
                        if (event.action == MotionEvent.ACTION_UP && abs(lastTouchRawX - currentRawX) <= 5 && abs(lastTouchRawY - currentRawY) <= 5 && shouldIgnoreTap(System.currentTimeMillis())) {
                            // 在区域选择框(AreaSelectRect)上双击抬起时, 发送此事件
                            videoViewModel.sendVMEvent(VideoPlayAction.OnAreaSelectDoubleClickEvent(
                                x = (event.x + view.x).toInt(),
                                y = (event.y + view.y).toInt()
                            ))
                        }
                    }
                }

                // Stored after every single-finger event so the next move's delta is relative to
                // this one.
                lastTouchRawX = currentRawX
                lastTouchRawY = currentRawY

                return@OnTouchListener true
            },
            areaSelectRect
        )
    }

    override fun getLayoutId(): Int = LayoutIds.areaSelectLayout

    /**
     * Only status for the current cell that is not for the microphone refreshes visibility and,
     * while playing, the display ratio.
     */
    override fun handlePlayerStatus(status: TorbeTixPlayerStatus): Boolean {
        if (status.cellIndex == videoViewModel.getCurrentCellIndex() && !status.isMicrophone) {
            updateVisibility()
            if (videoViewModel.isVideoPlaying()) {
                syncDisplayRatio()
            }
        }
        if (status.needShowLocatorGuide) {
            showLocator()
        }
        return super.handlePlayerStatus(status)
    }

    // 距上次点击不超过 200ms 时返回 true, 否则记录本次点击时间
    private fun shouldIgnoreTap(currentTime: Long): Boolean {
        // Example: taps at 1000 ms and 1150 ms; the first records 1000 and returns false, the
        // second comes 150 ms later and returns true.
        if (currentTime - lastTapTime > 200) {
            lastTapTime = currentTime
            return false
        }
        return true
    }

    private fun showLocator() {
        // Skipped while the container is absent or not visible.
        if (container != null && container.visibility == View.VISIBLE) {
            videoViewModel.sendTorbeTixEvent(UiEvent.NotifyComponentView(ComponentType.Locator, container))
        }
    }

    private fun syncDisplayRatio() {
        val renderView = getActiveRenderView()
        // Compares against the ratio updateDisplaySize would compute, so an unchanged picture
        // triggers no resize.
        if (renderView != null && displayRatio != if (renderView.displayRatio == 0f) 0.5625f else
                renderView.displayRatio) {
            videoViewModel.onDisplayRatioChanged()
            updateDisplaySize()
        }
    }

    private fun scaleToDisplay(value: Float): Float = ObvaZoManager.clampRatio(value)

    private fun getActiveRenderView() =
        when {
            // The secondary view is chosen when ObvaZoManager is enabled for the current
            // orientation; getScaledSize still reads the main view's zoom.
            ObvaZoManager.isEnabledWith(isLandscape()) -> getSecondaryRenderView()
            else -> getMainRenderView()
        }

    private fun updateDisplaySize() {
        val renderView = getActiveRenderView()
        if (renderView != null) {
            // A missing container gives sizes of 0, which skips the fitting below and makes
            // getScaledSize return 0.
            viewWidth = container?.width ?: 0
            viewHeight = container?.height ?: 0
            displayRatio = when {
                renderView.displayRatio == 0f -> 0.5625f
                else -> renderView.displayRatio
            }
            // Fits the picture inside the container when scaleMode is not 0. Example: a 1080 x
            // 1920 container with ratio 0.5625 has viewRatio 1.78 >= 0.5625, so height becomes 607
            // and width stays 1080.
            if (viewWidth != 0 && viewHeight != 0 && renderView.scaleMode != 0) {
                val viewRatio = viewHeight.toFloat() / viewWidth
                when {
                    viewRatio >= displayRatio -> {
                        viewHeight = (viewWidth * displayRatio).toInt()
                    }
                    else -> {
                        viewWidth = (viewHeight / displayRatio).toInt()
                    }
                }
            }
        }
        // Runs even without a render view, using the previous sizes.
        updateAreaLayout()
    }

    private fun updateVisibility() {
        val shouldShow = videoViewModel.isAreaSelectEnabled()
        // 可见性已一致, 不更新
        if (container != null && shouldShow == (container.visibility == View.VISIBLE)) {
            return
        }
        if (shouldShow) {
            // Binding happens only when turning on, so the listener and size refresh are set up
            // again each time the overlay reappears.
            bind()
        }
        TPViewUtils.setVisibility(if (shouldShow) View.VISIBLE else View.GONE, container)
    }

    private fun bind() {
        if (videoViewModel.isAreaSelectEnabled()) {
            // The listener goes on the main render view even when getActiveRenderView would pick
            // the secondary one.
            getMainRenderView()?.let {
                it.setDisplayAreaChangeListener(displayAreaListener)
                // 布局完成后刷新大小
                it.post { updateDisplaySize() }
            }
        }
    }

    private fun updateAreaLayout() {
        // A hidden overlay is not laid out, and its drag limits keep their previous values.
        if (container != null && container.visibility != View.VISIBLE) return
        val currentConfig = getDefinitionConfig() ?: return
        val viewWidth = getScaledSize(isHorizontal = false)
        val viewHeight = getScaledSize(isHorizontal = true)
        val areaRatio = scaleToDisplay(currentConfig.selectedAreaRatio)
        val rectX = scaleToDisplay(currentConfig.selectedAreaLocation.first.toFloat())
        val rectY = scaleToDisplay(currentConfig.selectedAreaLocation.second.toFloat())

        // Limits are the pixel room between the rect and each picture edge; with width 1000 and
        // rectX 0.2 after scaleToDisplay, 200 px remain to the left.
        leftLimit = viewWidth * rectX
        rightLimit = viewWidth * scaleToDisplay(1f - rectX - areaRatio)
        topLimit = viewHeight * rectY
        bottomLimit = viewHeight * scaleToDisplay(1f - rectY - areaRatio)

        // Shifts by the render view's visible-area offset and centers within the container, the
        // mapping the drag code inverts.
        val left = viewWidth * (rectX - normalizedX) + getCenterOffset(false)
        val top = viewHeight * (rectY - normalizedY) + getCenterOffset(true)

        areaSelectRect.updateAreaLayout(
            x = left,
            y = top,
            rectWidth = (viewWidth * areaRatio).toInt(),
            rectHeight = (viewHeight * areaRatio).toInt()
        )
    }

    fun isTouchInsideArea(event: MotionEvent?): Boolean {
        if (!videoViewModel.isLandscape()) return false
        // While dragging or with ObvaZoManager enabled every touch is claimed, so a drag that
        // leaves the rect keeps receiving events.
        if (dragging || ObvaZoManager.isEnabledWith(isLandscape())) return true
        areaSelectRect?.let { rect ->
            if (rect.visibility != View.VISIBLE) return false
            event?.let {
                // Compares the event's x and y, relative to the view that received it, with the
                // rect's position in its parent.
                val isWithinX = rect.x <= it.x && it.x <= (rect.x + rect.width)
                val isWithinY = rect.y <= it.y && it.y <= (rect.y + rect.height)
                return (isWithinX && isWithinY)
            }
        }
        return false
    }

    private fun getDefinitionConfig(): ObvaZoConfig? = ObvaZoManager.getConfig()

    private fun getSecondaryRenderView(): TPTextureGLRenderView? =
        videoViewModel.getSubVideoView(videoViewModel.getCurrentCellIndex())

    private fun getMainRenderView(): TPTextureGLRenderView? =
        videoViewModel.getVideoView(videoViewModel.getCurrentCellIndex())

    private fun getScaledSize(isHorizontal: Boolean): Float {
        // Zoom of the main render view, 1 when it is absent; true selects the height-based size,
        // false the width-based one.
        val scaleFactor = getMainRenderView()?.getZoomMultiple(0, 0)?.toFloat() ?: 1f
        return if (isHorizontal) viewHeight.toFloat() * scaleFactor else viewWidth.toFloat() * scaleFactor
    }

    private fun getCenterOffset(isHorizontal: Boolean): Float {
        return container?.let { view ->
            val scaledSize = getScaledSize(isHorizontal)
            val containerSize = if (isHorizontal) view.height else view.width
            // Example: container height 1920 and scaled height 607 give an offset of 656.5; a
            // zoomed picture larger than the container gives 0.
            val extraSpace = containerSize - scaledSize
            if (extraSpace > 0) extraSpace / 2 else 0f
        } ?: 0f
    }

    companion object
}
