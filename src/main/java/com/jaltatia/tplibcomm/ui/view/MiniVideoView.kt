/*
 * Hosts one render view inside mini_video_container and overlays mini_video_selector, whose
 * margins follow the display area reported by a second render view passed to setDisplayView. Area
 * changes reach displayAreaListener, are posted to the main thread, and are turned into selector
 * margins. Touches control the second view: a one-finger drag that starts in the selector pans it
 * through handleSingleTouch, and a two-finger pinch changes its viewport through moveViewport. The
 * view stays hidden until setVideo supplies a render view.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources5.ResourceIds
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.util.TPTransformUtils
import tracelog.MethodTrace

/**
 * Small video preview with a selector marking the area shown by the main render view.
 */
class MiniVideoView:ConstraintLayout {

    /**
     * Render view shown inside this mini view
     */
    private var videoRenderView: TPTextureGLRenderView? = null
    /**
     * Render view whose display area is moved and zoomed from here
     */
    private var displayRenderView: TPTextureGLRenderView? = null
    /**
     * Index 0 is the anchor that a drag or pinch is measured from; index 1 is the second finger's
     * position when a pinch starts.
     */
    private val touchPoints = arrayOf(PointF(0f,0f), PointF(0f,0f))
    private val lastTouchPoint: PointF = PointF(0f, 0f)
    /**
     * Whether the current gesture started inside the selector
     */
    private var selectorTouched: Boolean = false

    private val displayAreaListener: TPTextureGLRenderView.DisplayAreaChangeListener = TPTextureGLRenderView.DisplayAreaChangeListener { left, right, top, bottom -> dispatchDisplayAreaChanged(left, right, top, bottom) }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0){
        MethodTrace.enter(80509)
        MethodTrace.exit(80509)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        MethodTrace.enter(80505)
        // Because the view is clickable, super.onTouchEvent returns true, so this view keeps
        // receiving move and pointer events after the down.
        isClickable = true
        visibility = View.GONE
        MethodTrace.exit(80505)
    }


    /**
     * The inputs are fractions of this view's size. For example, a width of 300 with left 0.2 and
     * right 0.7 gives leftMargin 60 and rightMargin 90. Only top and bottom are clamped to 0..1,
     * and the selector is made visible on every update.
     */
    private fun updateSelectorMargins(left: Float, right: Float, top: Float, bottom: Float): Unit {
        MethodTrace.enter(80590)
        val selectorView = findViewById<View>(ResourceIds.mini_video_selector)
        val params = selectorView.getLayoutParams() as ConstraintLayout.LayoutParams
        findViewById<View>(ResourceIds.mini_video_selector).setVisibility(View.VISIBLE)
        params.leftMargin = (left*this.width).toInt()
        params.rightMargin = (this.width-right*this.width).toInt()
        params.topMargin = (top.coerceAtLeast(0.0f)*this.height).toInt()
        params.bottomMargin = (this.height-bottom.coerceAtMost(1.0f)*this.height).toInt()
        selectorView.layoutParams = params
        MethodTrace.exit(80590)
    }

    /**
     * Moves the selector to the new display area on the main thread.
     */
    private fun dispatchDisplayAreaChanged(left: Float, right: Float, top: Float, bottom: Float): Unit {
        MethodTrace.enter(80591)
        this.mainHandler.post(
            Runnable {
                updateSelectorMargins(left,right,top,bottom)
            })
        MethodTrace.exit(80591)
    }

    /*
     * *@param x current point x location
      * @param y current point y location
     */
    private fun moveDisplayArea(x: Float, y: Float) {
        MethodTrace.enter(80567)
        val dr = displayRenderView
        if (dr != null) {
            // Scales finger movement in the mini view up to the display view. For example, a
            // display width of 1080 and a selector width of 120 give a ratio of 9, so a 10 px drag
            // to the right sends dx = -90.
            val ratio = dr.width.toFloat() / findViewById<View>(ResourceIds.mini_video_selector).width
            // The anchor does not change during a drag, so each call passes the total,
            // sign-flipped offset since the anchor was set, not a per-move step.
            val dx = -(x - touchPoints[0].x) * ratio
            val dy = -(y - touchPoints[0].y) * ratio
            dr.handleSingleTouch(1, dx.toInt(), dy.toInt())
        }
        MethodTrace.exit(80567)
    }

    private fun isPointerInside(motionEvent: MotionEvent, pointerIndex: Int): Boolean {
        MethodTrace.enter(80552)
        val width: Int = getWidth()
        val pointerX = motionEvent.getX(pointerIndex).toInt()
        // The bounds include width and height and are compared against truncated pixel positions
        // in this view's coordinates.
        val isXInside: Boolean = pointerX in 0..width
        val height: Int = getHeight()
        val pointerY = motionEvent.getY(pointerIndex).toInt()
        val isYInside: Boolean = pointerY in 0..height
        val isInside = isXInside && isYInside
        MethodTrace.exit(80552)
        return isInside
    }

    private fun isTouchInSelector(event: MotionEvent): Boolean {
        MethodTrace.enter(80558)
        val selector = findViewById<View>(ResourceIds.mini_video_selector)
        val leftSelector = selector.getLeft()
        val rightSelector = selector.getRight()
        val touchX = event.getX().toInt()
        val isXInside = leftSelector <= touchX && touchX <= rightSelector
        val topSelector: Int = selector.getTop()
        val bottomSelector = selector.getBottom()
        val touchY = event.getY().toInt()
        val isInside = isXInside && topSelector <= touchY && touchY <= bottomSelector
        MethodTrace.exit(80558)
        return isInside
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(80543)
        when (event.getAction() and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Only the first pointer is tested, against selector bounds that are in this
                // view's coordinates when the selector is a direct child.
                selectorTouched = isTouchInSelector(event)
                touchPoints[0].set(event.getX(), event.getY())
                lastTouchPoint.set(event.getX(), event.getY())
                // Sends zero offsets at the start of each gesture, before any drag is measured
                // from the new anchor.
                resetDisplayPosition()
            }
            MotionEvent.ACTION_MOVE -> {
                when (event.getPointerCount()) {
                    1 -> {
                        // Once a drag has not started in the selector or has left this view,
                        // selectorTouched stays false until the next down, so panning does not
                        // resume even if the finger comes back.
                        if (!selectorTouched || !isPointerInside(event, 0)) {
                            selectorTouched = false
                        } else {
                            moveDisplayArea(event.getX(), event.getY())
                            lastTouchPoint.set(event.getX(), event.getY())
                        }
                    }
                    2 -> {
                        // A pinch needs both fingers inside this view; three or more pointers are
                        // ignored.
                        if (isPointerInside(event, 0) && isPointerInside(event, 1)) {
                            zoomByPinch(event.getX(), event.getY(), event.getX(1), event.getY(1))
                            lastTouchPoint.set(event.getX(), event.getY())
                        }
                    }
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // The pointer count already includes the new finger, so 2 means the first extra
                // finger. The pinch is measured from these two points, after the viewport is
                // reset.
                if (event.getPointerCount() == 2) {
                    touchPoints[0].set(lastTouchPoint.x, lastTouchPoint.y)
                    touchPoints[1].set(event.getX(1), event.getY(1))
                    resetDisplayZoom()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The pointer count still includes the lifting finger, so 2 means one finger will
                // remain.
                if (event.getPointerCount() == 2) {
                    // Drag continues from the remaining finger's current position.
                    val remaining = if (event.getActionIndex() == 0) 1 else 0
                    touchPoints[0].set(event.getX(remaining), event.getY(remaining))
                    lastTouchPoint.set(event.getX(remaining), event.getY(remaining))
                    resetDisplayPosition()
                }
            }
        }
        val superTouchEvent = super.onTouchEvent(event)
        MethodTrace.exit(80543)
        return superTouchEvent
    }

    override fun setVisibility(visibility: Int): Unit {
        MethodTrace.enter(80546)
        // VISIBLE is ignored while no video render view is set; GONE and INVISIBLE always apply.
        if (visibility == View.VISIBLE && this.videoRenderView == null) {
            MethodTrace.exit(80546)
            return
        }
        super.setVisibility(visibility)
        MethodTrace.exit(80546)
    }

    fun setDisplayView(view: TPTextureGLRenderView?): Unit {
        MethodTrace.enter(80527)
        val oldView = displayRenderView
        if (oldView != null && oldView != view) {
            oldView.displayAreaChangeListeners.remove(this.displayAreaListener)
        }
        if (view != null) {
            // This view must already have ConstraintLayout.LayoutParams with a fixed height, and
            // the width is derived from that height. For example, height 180 with displayRatio
            // 0.5625 gives width 320. A non-positive ratio falls back to 0.28125, so height 90
            // gives width 320.
            val params: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
            val ratio = if (view.displayRatio > 0.0f) view.displayRatio else 0.28125f
            params.width = (params.height / ratio).toInt()
            setLayoutParams(params)
            view.setDisplayAreaChangeListener(this.displayAreaListener)
        }
        displayRenderView = view
        MethodTrace.exit(80527)
    }

    // Resets the viewport to the full width of the render view
    private fun resetDisplayZoom() {
        MethodTrace.enter(80570)
        val dr = displayRenderView
        if (dr != null) {
            // Called when a pinch starts, so every pinch measures its zoom from this full-width
            // state.
            dr.moveViewport(0, 0, dr.height / 2, dr.width, dr.height / 2)
        }
        MethodTrace.exit(80570)
    }

    // Moves the viewport edges by the change of the pinch distance
    private fun zoomByPinch(x0: Float, y0: Float, x1: Float, y1: Float) {
        MethodTrace.enter(80580)
        val dr = displayRenderView
        if (dr != null) {
            // For example, a display width of 1000 and a mini width of 250 give a ratio of 8; a
            // spread that grew by 10 px gives start 80 and end 920. A shrinking spread makes start
            // negative. The call is skipped when the span is 200 px or less, which leaves the last
            // accepted viewport in place.
            val ratio = (dr.width.toFloat() / super<ConstraintLayout>.getWidth()) * 2
            val distance = TPTransformUtils.getDistanceBetween(x0, y0, x1, y1) - TPTransformUtils.getDistanceBetween(touchPoints[0], touchPoints[1])
            val start = (distance * ratio).toInt()
            val end: Int = (dr.width - (distance * ratio)).toInt()
            if (end - start > 200) {
                dr.moveViewport(1, start, dr.height / 2, end, dr.height / 2)
            }
        }
        MethodTrace.exit(80580)
    }

    private fun resetDisplayPosition() {
        MethodTrace.enter(80561)
        val dr = displayRenderView
        if (dr != null) {
            dr.handleSingleTouch(0, 0, 0)
        }
        MethodTrace.exit(80561)
    }

    fun setVideo(renderView: TPTextureGLRenderView?) {
        MethodTrace.enter(80522)
        // A new render view is detached from any current parent, since a view can have only one,
        // and then replaces everything in the container; passing the current view again skips
        // this.
        if (renderView != null && renderView != this.videoRenderView) {
            (renderView.getParent() as? ViewGroup)?.removeView(renderView)
            findViewById<FrameLayout>(ResourceIds.mini_video_container).also { layout: FrameLayout ->
                layout.removeAllViews()
                layout.addView(renderView)
            }
        }
        // A null argument hides this view but leaves the earlier render view in the container.
        videoRenderView = renderView
        setVisibility(if (renderView != null) View.VISIBLE else View.GONE)
        // The selector copies the visibility that the override actually applied.
        findViewById<View>(ResourceIds.mini_video_selector).setVisibility(getVisibility())
        MethodTrace.exit(80522)
    }

}
