/*
 * A CardView the user can drag inside its parent, kept within insets supplied by a listener, with
 * a tap reported as a click. onInterceptTouchEvent claims every touch, so child views never
 * receive one. onTouchEvent stores the raw screen point of each event. On move or release,
 * updatePosition shifts the card by the change since the previous event, and that point then
 * becomes the previous one. A release within 5 pixels of the press point on both axes calls
 * onCardClick.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import tracelog.MethodTrace
import kotlin.math.roundToInt

class VideoCallFloatCardLayout : CardView {
    companion object {
        private val TAG: String = VideoCallFloatCardLayout::class.java.simpleName
    }

    /**
     * Current, press and previous raw screen points, so each move applies only the change since
     * the last event rather than since the press.
     */
    private var rawX = 0f
    private var rawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f

    private var listener: FloatCardListener? = null

    interface FloatCardListener {
        fun onCardClick()

        fun getDragBounds(): Rect?
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : this(context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context,
        attributeSet,
        defStyleAttr
    )

    private fun updatePosition() {
        MethodTrace.enter(89049)
        // Without a ViewGroup parent there are no limits to clamp against, so the position stays
        // unchanged.
        val parentLayout = parent as? ViewGroup ?: run {
            MethodTrace.exit(89049)
            return
        }
        // With no listener or null bounds, the insets are zero and the card can reach every edge
        // of the parent.
        val dragBounds = listener?.getDragBounds() ?: Rect(0, 0, 0, 0)
        val targetX = (x + rawX - lastRawX).roundToInt()
        val leftMin = dragBounds.left
        // The insets measure inward from each parent edge, e.g. parent width 1080, card 300 and
        // right inset 20 give leftMax 760, so a targetX of 800 becomes 760.
        val leftMax = parentLayout.width - width - dragBounds.right
        this.x = when (targetX) {
            in leftMin..leftMax -> targetX
            in Int.MIN_VALUE until leftMin -> leftMin
            else -> leftMax
        }.toFloat()

        val targetY = (y + rawY - lastRawY).roundToInt()
        val topMin = dragBounds.top
        val topMax = parentLayout.height - height - dragBounds.bottom
        this.y = when (targetY) {
            in topMin..topMax -> targetY
            in Int.MIN_VALUE until topMin -> topMin
            else -> topMax
        }.toFloat()
        MethodTrace.exit(89049)
    }

    // 拦截所有触摸事件,由本视图统一处理拖动和点击
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(89046)
        rawX = event.rawX
        rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = rawX
                downRawY = rawY
            }
            MotionEvent.ACTION_MOVE -> {
                updatePosition()
            }
            MotionEvent.ACTION_UP -> {
                updatePosition()
                // The test uses the press point, not the previous point, so a drag that returns
                // within 5 pixels of where it started still counts as a click.
                if (kotlin.math.abs(rawX - downRawX) <= 5f &&
                    kotlin.math.abs(rawY - downRawY) <= 5f) {
                    // 未滑动,属于点击事件
                    listener?.onCardClick()
                }
            }
        }
        // This must run after updatePosition, which reads lastRawX and lastRawY as the previous
        // point.
        lastRawX = rawX
        lastRawY = rawY
        MethodTrace.exit(89046)
        return true
    }

    fun setListener(listener: FloatCardListener) {
        MethodTrace.enter(89037)
        this.listener = listener
        MethodTrace.exit(89037)
    }


}
