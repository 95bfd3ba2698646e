package com.jaltatia.uifoundation.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * An editable area (ChangeableAreaView) that keeps the player's height-to-width ratio: a drag of
 * a side or corner resizes it with its height following its width (a top or bottom drag, its width
 * following its height), no narrower than minMultiple of its parent's width and inside its parent.
 * It is never deleted, so its top-right corner carries a mark instead of the delete icon.
 */
class RatioRectAreaView(context: Context, private val heightWidthRatio: Float) : ChangeableAreaView(context) {

    private var minMultiple = 0f

    /** The narrowest the area may be, as a share of its parent's width. */
    fun setMinMultiple(multiple: Float) {
        minMultiple = multiple
    }

    override fun needHandleDelete(): Boolean = false

    override fun actionMove(view: View, event: MotionEvent) {
        val area = mActionDownArea
        super.actionMove(view, event)
        if (area == CENTER || area == 0 || heightWidthRatio <= 0f) return
        val parentView = parent as? ViewGroup ?: return
        val parentW = parentView.width
        val parentH = parentView.height
        val minW = (parentW * minMultiple).toInt()
        var width: Int
        var height: Int
        if (area == TOP || area == BOTTOM) {
            height = mLastBottom - mLastTop
            width = (height / heightWidthRatio).toInt()
        } else {
            width = mLastRight - mLastLeft
            height = (width * heightWidthRatio).toInt()
        }
        if (width < minW) {
            width = minW
            height = (width * heightWidthRatio).toInt()
        }
        if (width > parentW) {
            width = parentW
            height = (width * heightWidthRatio).toInt()
        }
        if (height > parentH) {
            height = parentH
            width = (height / heightWidthRatio).toInt()
        }
        // The dragged edges move; the opposite ones stay where they were.
        if (area == LEFT || area == LEFT_TOP || area == LEFT_BOTTOM) mLastLeft = mLastRight - width else mLastRight = mLastLeft + width
        if (area == TOP || area == LEFT_TOP || area == RIGHT_TOP) mLastTop = mLastBottom - height else mLastBottom = mLastTop + height
        // Kept inside the parent, its size unchanged.
        val dx = when {
            mLastLeft < 0 -> -mLastLeft
            mLastRight > parentW -> parentW - mLastRight
            else -> 0
        }
        val dy = when {
            mLastTop < 0 -> -mLastTop
            mLastBottom > parentH -> parentH - mLastBottom
            else -> 0
        }
        mLastLeft += dx
        mLastRight += dx
        mLastTop += dy
        mLastBottom += dy
        view.layout(mLastLeft, mLastTop, mLastRight, mLastBottom)
    }
}
