/*
 * Shows a small copy of the current cell's video with a selector rectangle marking the part the
 * main render view displays. Touch gestures on that copy pan and zoom the render view. Status
 * updates and refreshView go through updateMiniVisibility, which posts showMiniView. showMiniView
 * sizes the component to the display ratio, moves the sub video into miniContainer, binds the
 * display-area listener and registers this class for touches. onTouch turns gestures into
 * handleSingleTouch and moveViewport calls. The render view reports its display area back, and
 * that area repositions the selector through its margins. touchPoints, lastTouch and
 * isTouchingSingle carry gesture state between events.
 */
package com.jaltatia.videoplayimplmodule.subvideo

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent

import app.video.event.ComponentType
import app.video.event.UiEvent

import res.LayoutIds
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds

import app.torbetix.BaseTorbeTixViewModel

class MiniVideoViewComponent(container: ViewGroup?, private val videoViewModel: BaseTorbeTixViewModel) : BaseVideoComponent(container), View.OnTouchListener {
    /**
     * Only this container is shown or hidden, and its visibility is compared with the model's
     * wish; the component view itself is only resized.
     */
    private val outerContainer: ViewGroup? = container
    private val miniContainer: ViewGroup = getComponentView().findViewById(ViewIds.miniContainer)
    private val selector: View = getComponentView().findViewById(ViewIds.miniSelector)
    /**
     * Set on ACTION_DOWN, cleared on the first single-finger move outside the container, and not
     * set again until the next ACTION_DOWN.
     */
    private var isTouchingSingle = false
    /**
     * Index 0 holds the drag origin (also the first pinch finger); index 1 holds the second finger
     * where the pinch started.
     */
    private val touchPoints = arrayOf(PointF(0f, 0f), PointF(0f, 0f))
    private val lastTouch = PointF(0f, 0f)
    /**
     * Subtracted from the height and added back to the width when sizing to the display ratio.
     */
    private val margin = TPScreenUtils.dp2px(2)

    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        // Visibility is re-checked only for the current cell's status, and not in microphone mode.
        if (playerStatus.cellIndex == videoViewModel.getCurrentCellIndex() && !playerStatus.isMicrophone) {
            updateMiniVisibility()
        }

        if (playerStatus.needShowMiniMapGuide) {
            notifyMiniMapShown()
        }

        return super.handlePlayerStatus(playerStatus)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.miniVideoView
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下点是否在选框内，并重置显示
                isTouchingSingle = isInsideSelector(event)
                touchPoints[0].set(event.x, event.y)
                lastTouch.set(event.x, event.y)
                // Every new gesture first sends handleSingleTouch(0, 0, 0) to the render view.
                resetDisplay()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Acts only when the count becomes exactly two; a third finger is ignored.
                if (event.pointerCount == 2) {
                    touchPoints[0].set(lastTouch.x, lastTouch.y)
                    touchPoints[1].set(event.getX(1), event.getY(1))
                    // 触碰第二个点时重置当前的变焦状态
                    resetZoom()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // pointerCount still includes the lifting finger, so 2 means one remains; lifting
                // index 0 keeps index 1.
                if (event.pointerCount == 2) {
                    // Drag continues from the remaining finger's current position.
                    val remaining = if (event.actionIndex == 0) 1 else 0
                    touchPoints[0].set(event.getX(remaining), event.getY(remaining))
                    lastTouch.set(event.getX(remaining), event.getY(remaining))
                    resetDisplay()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (event.pointerCount) {
                    1 -> {
                        // 首个点按下时不在界面内，遇到滑动事件则停止处理UI事件
                        if (isTouchingSingle && isPointerInside(event, 0)) {
                            // The offset is measured from touchPoints[0], fixed at gesture start,
                            // not from the previous move.
                            dragDisplay(event.x, event.y)
                            lastTouch.set(event.x, event.y)
                        } else {
                            isTouchingSingle = false
                        }
                    }
                    2 -> {
                        // Zoom applies only while both fingers are inside the container; lastTouch
                        // follows finger 0.
                        if (isPointerInside(event, 0) && isPointerInside(event, 1)) {
                            zoomByPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                            lastTouch.set(event.getX(0), event.getY(0))
                        }
                    }
                }
            }
            else -> {}
        }
        // Every event is consumed.
        return true
    }

    private fun getRenderView(): TPTextureGLRenderView? {
        return videoViewModel.getVideoView(videoViewModel.getCurrentCellIndex())
    }

    private fun showMiniView(isShown: Boolean) {
        if (isShown) {
            videoViewModel.getCurrentCellIndex().let { cellIndex ->
                videoViewModel.getSubVideoView(cellIndex)?.let { miniVideo ->
                    // 调整小窗的宽度为等比显示
                    val curRatio = videoViewModel.getDisplayRatio()
                    // A non-positive ratio leaves the width unchanged. With a 2 px margin, height
                    // 202 and ratio 0.5 give a width of 200 / 0.5 + 2 = 402.
                    if (curRatio > 0f) {
                        getComponentView().apply {
                            val params = layoutParams
                            val height = params.height
                            val width = (height - margin) / curRatio + margin
                            params.width = width.toInt()
                            layoutParams = params
                        }
                    }

                    // The view is re-parented only when it is not already a child. It is detached
                    // from its old parent first, since a view can have one parent. The listeners
                    // are then bound once per attachment.
                    if (miniContainer.indexOfChild(miniVideo) == -1) {
                        (miniVideo.parent as? ViewGroup)?.removeView(miniVideo)
                        miniContainer.removeAllViews()
                        miniContainer.addView(miniVideo)
                        bindDisplayAreaListener()
                        miniVideo.setOnTouchListener(this)
                    }
                }
            }
        }
        // The container is shown or hidden even when the model has no sub video.
        TPViewUtils.setVisibility(if (isShown) View.VISIBLE else View.GONE, outerContainer)
    }

    /** The page's full-screen state changed: the mini view is shown or hidden to match. */
    fun refreshView() {
        updateMiniVisibility()
    }

    private fun updateMiniVisibility() {
        val isShown = videoViewModel.shouldShowMiniView()
        // A null container yields null, which never equals isShown, so every call posts.
        val isContainerShown = outerContainer?.let { it.visibility == View.VISIBLE }
        if (isContainerShown != isShown) {
            getComponentView().post {
                showMiniView(isShown)
            }
        }
    }

    private fun resetDisplay() {
        getRenderView()?.let {
            it.handleSingleTouch(0, 0, 0)
        }
    }

    private fun dragDisplay(currentX: Float, currentY: Float) {
        // Skipped until the selector has a width, which avoids dividing by zero.
        if (selector.width > 0) {
            getRenderView()?.let {
                // Render width 1000 and selector width 100 give ratio 10. A finger moved 5 px
                // right sends an x offset of -50, opposite to the finger.
                val ratio = it.width.toFloat() / selector.width
                val startPoint = touchPoints[0]
                it.handleSingleTouch(1, (-(currentX - startPoint.x) * ratio).toInt(), (-(currentY - startPoint.y) * ratio).toInt())
            }
        }
    }

    private fun zoomByPinch(x0: Float, y0: Float, x1: Float, y1: Float) {
        // Skipped until the component has a width, which avoids dividing by zero.
        if (getComponentView().width > 0) {
            getRenderView()?.let {
                // Render width 1000 and component width 200 give xRatio 10. A pinch spread grown
                // by 30 px gives viewportLeft = 300 and viewportRight = 700.
                val xRatio = (it.width.toFloat() / getComponentView().width) * 2
                val spreadGrowth = TPTransformUtils.getDistanceBetween(x0, y0, x1, y1) -
                        TPTransformUtils.getDistanceBetween(touchPoints[0], touchPoints[1])
                // A shrinking spread gives negative growth: -10 px with xRatio 10 gives -100 and
                // 1100.
                val viewportLeft = (xRatio * spreadGrowth).toInt()
                val viewportRight = (it.width - xRatio * spreadGrowth).toInt()
                // A spread grown by 50 px in that example gives viewportLeft = viewportRight = 500,
                // so the update is skipped.
                if (viewportRight - viewportLeft > 200)// 控制渲染范围大于200
                    it.moveViewport(1, viewportLeft, it.height / 2, viewportRight, it.height / 2)
            }
        }
    }

    private fun resetZoom() {
        getRenderView()?.let {
            // Resets to the full width along the vertical middle.
            it.moveViewport(0, 0, it.height / 2, it.width, it.height / 2)
        }
    }

    private fun isPointerInside(event: MotionEvent, index: Int): Boolean {
        // Both edges are inclusive; coordinates are truncated to Int.
        return event.getX(index).toInt() in 0..miniContainer.width &&
                event.getY(index).toInt() in 0..miniContainer.height
    }

    private fun isInsideSelector(event: MotionEvent): Boolean {
        // Inclusive on all four edges, with the touch coordinates truncated to Int.
        return selector.left <= event.x.toInt() && event.x.toInt() <= selector.right &&
                selector.top <= event.y.toInt() && event.y.toInt() <= selector.bottom
    }

    private fun notifyMiniMapShown() {
        // A guide request that arrives while the container is hidden sends nothing.
        if (outerContainer != null && outerContainer.visibility == View.VISIBLE) {
            videoViewModel.sendTorbeTixEvent(UiEvent.NotifyComponentView(ComponentType.MiniMap, outerContainer))
        }
    }

    private fun bindDisplayAreaListener() {
        getRenderView()?.let {
            it.refreshVertexListener()
            it.setDisplayAreaChangeListener { left, right, top, bottom ->
                setDisplayAreaChange(left, right, top, bottom)
            }
        }
    }

    private fun setDisplayAreaChange(left: Float, right: Float, top: Float, bottom: Float) {
        // The change is applied later on the UI thread through the selector's message queue.
        selector.post {
            applyDisplayArea(left, right, top, bottom)
        }
    }

    private fun applyDisplayArea(left: Float, right: Float, top: Float, bottom: Float) {
        // The cast requires ConstraintLayout parameters; any other type throws ClassCastException.
        val layoutParams = selector.layoutParams as ConstraintLayout.LayoutParams
        val width = miniContainer.width
        val height = miniContainer.height
        layoutParams.apply {
            // Edges are fractions of the container. With width 200, left 0.25 and right 0.75 give
            // 50 px margins on both sides. Top is clamped at 0 and bottom at 1; left and right are
            // not clamped.
            leftMargin = (width * left).toInt()
            rightMargin = (width - right * width).toInt()
            topMargin = (height * top.coerceAtLeast(0f)).toInt()
            bottomMargin = (height - bottom.coerceAtMost(1f) * height).toInt()
        }
        selector.layoutParams = layoutParams
    }
}
