package com.jaltatia.uifoundation.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * A selection rectangle over a video that keeps the video's shape: dragging its middle moves it,
 * dragging an edge or corner resizes it about the opposite side, height following width. It is
 * never deleted, and it does not shrink below minMultiple of its parent's width.
 */
class RatioRectAreaView(context: Context, private val heightWidthRatio: Float) : ChangeableAreaView(context) {

    private var minMultiple = 0f

    /**
     * Height less width times the video's ratio, taken once when a drag starts: the frame adds the
     * same margin to width and height, so height follows width by the ratio plus this offset.
     */
    private var heightOffset: Float? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) heightOffset = null
        return super.onTouchEvent(event)
    }

    override fun needHandleDelete(): Boolean = false

    fun setMinMultiple(multiple: Float) {
        minMultiple = multiple
    }

    override fun actionMove(view: View, event: MotionEvent) {
        if (mActionDownArea == 9 || mActionDownArea == 0) {
            super.actionMove(view, event)
            return
        }
        val parent = parent as? ViewGroup ?: return
        val dx = event.rawX.toInt() - mLastX
        val dy = event.rawY.toInt() - mLastY
        val oldWidth = mLastRight - mLastLeft
        val oldHeight = mLastBottom - mLastTop
        // The video's own shape, so height follows width without drifting.
        val ratio = heightWidthRatio
        val offset = heightOffset ?: (oldHeight - oldWidth * ratio).also { heightOffset = it }
        val fromLeft = mActionDownArea == 2 || mActionDownArea == 5 || mActionDownArea == 7
        val fromTop = mActionDownArea == 1 || mActionDownArea == 5 || mActionDownArea == 6
        val grow = when (mActionDownArea) {
            1 -> (-dy / ratio).toInt()
            3 -> (dy / ratio).toInt()
            else -> if (fromLeft) -dx else dx
        }
        val maxWidth = minOf(
            if (fromLeft) mLastRight else parent.width - mLastLeft,
            (((if (fromTop) mLastBottom else parent.height - mLastTop) - offset) / ratio).toInt()
        )
        val minWidth = maxOf((parent.width * minMultiple).toInt(), mMinWidth)
        val width = (oldWidth + grow).coerceAtMost(maxWidth).coerceAtLeast(minOf(minWidth, maxWidth))
        val height = (width * ratio + offset).toInt()
        if (fromLeft) mLastLeft = mLastRight - width else mLastRight = mLastLeft + width
        if (fromTop) mLastTop = mLastBottom - height else mLastBottom = mLastTop + height
        view.layout(mLastLeft, mLastTop, mLastRight, mLastBottom)
        mLastX = event.rawX.toInt()
        mLastY = event.rawY.toInt()
    }
}
