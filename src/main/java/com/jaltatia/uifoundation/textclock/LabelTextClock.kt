/*
 * A single-line, centred clock label that the user can drag around inside its parent while editing
 * is allowed. A touch down asks the listener to focus this clock if it is not already editing,
 * records the current bounds and raw touch point, and switches to the editing background. Each
 * move shifts the bounds by the raw finger delta, clamps them to the parent and lays the view out
 * there. After every handled event the bounds are written back as FrameLayout margins and size, so
 * the position survives the next layout pass.
 */
package com.jaltatia.uifoundation.textclock

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextClock

import com.jaltatia.uifoundation.R

import androidx.core.content.ContextCompat

import tracelog.MethodTrace

class LabelTextClock constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextClock(context, attrs, defStyleAttr) {
    /**
     * Last raw screen coordinates of the finger. Raw values are used because the view's own
     * coordinates shift as it is dragged.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0
    /**
     * Current position in parent coordinates, shared by moveView and updateLayoutParams.
     */
    private var boundLeft = 0
    private var boundRight = 0
    private var boundTop = 0
    private var boundBottom = 0
    /**
     * True while the editing background is shown. It is changed only through
     * updateFocusableStatus.
     */
    private var editing = false
    private var canBeEdit = true
    private var editListener: LabelTextClockEditListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(5137)
        MethodTrace.exit(5137)
    }

    init {
        MethodTrace.enter(5128)
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        updateFocusableStatus(false)
        MethodTrace.exit(5128)
    }

    private fun dragView(view: View, event: MotionEvent) {
        MethodTrace.enter(5143)
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        val offsetX = x - lastTouchX
        val offsetY = y - lastTouchY
        moveView(view, offsetX, offsetY)
        lastTouchX = x
        lastTouchY = y
        MethodTrace.exit(5143)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(5181)
        // Returning false leaves the event unconsumed, so it can reach views underneath while
        // editing is off.
        if (!canBeEdit) {
            MethodTrace.exit(5181)
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!editing) {
                    editListener?.setFocusedTextClock(this)
                }
                // Seeds the bounds with the current position, so that updateLayoutParams after a
                // plain tap keeps the view where it is.
                boundLeft = left
                boundRight = right
                boundTop = top
                boundBottom = bottom
                lastTouchY = event.rawY.toInt()
                lastTouchX = event.rawX.toInt()
                updateFocusableStatus(focusable = true)
            }

            MotionEvent.ACTION_MOVE -> {
                dragView(this, event)
            }
        }
        updateLayoutParams()
        MethodTrace.exit(5181)
        return true
    }

    fun setCanBeEdit(canEdit: Boolean) {
        MethodTrace.enter(5166)
        canBeEdit = canEdit
        // Turning editing off also clears the editing state and restores the normal background.
        if (!canBeEdit) {
            updateFocusableStatus(false)
        }
        MethodTrace.exit(5166)
    }

    fun setLabelEditListener(listener: LabelTextClockEditListener) {
        MethodTrace.enter(5184)
        editListener = listener
        MethodTrace.exit(5184)
    }

    private fun moveView(view: View, offsetX: Int, offsetY: Int) {
        MethodTrace.enter(5161)
        boundLeft = view.left + offsetX
        boundTop = view.top + offsetY
        boundRight = view.right + offsetX
        boundBottom = view.bottom + offsetY
        // Each edge check clamps the view to the parent while keeping its size. For example, with
        // parent width 1000, view width 200, left 850 and offsetX 100, right 1150 is cut to 1000
        // and left becomes 800.
        if (boundLeft < 0) {
            boundLeft = 0
            boundRight = view.width
        }
        if (parent is ViewGroup && boundRight > (parent as ViewGroup).width) {
            boundRight = (parent as ViewGroup).width
            boundLeft = boundRight - view.width
        }
        if (boundTop < 0) {
            boundTop = 0
            boundBottom = view.height
        }
        if (parent is ViewGroup && boundBottom > (parent as ViewGroup).height ) {
            boundBottom = (parent as ViewGroup).height
            boundTop = boundBottom - view.height
        }
        // Lays the view out at once, so it follows the finger before the new params are applied.
        view.layout(boundLeft, boundTop, boundRight, boundBottom)
        MethodTrace.exit(5161)
    }

    fun updateBackground() {
        MethodTrace.enter(5163)
        background = ContextCompat.getDrawable(context,
            if (editing) R.drawable.shape_label_editting_background else  R.drawable.shape_label_normal_background
        )
        MethodTrace.exit(5163)
    }

    fun updateFocusableStatus(focusable: Boolean) {
        MethodTrace.enter(5172)
        editing = focusable
        updateBackground()
        MethodTrace.exit(5172)
    }

    fun updateLayoutParams() {
        MethodTrace.enter(5171)
        // Width and height are set from the bounds, replacing WRAP_CONTENT, so the size stays
        // fixed at the one last laid out.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = boundLeft
        lp.topMargin = boundTop
        lp.width = boundRight - boundLeft
        lp.height = boundBottom - boundTop
        layoutParams = lp
        MethodTrace.exit(5171)
    }

    interface LabelTextClockEditListener {
        fun setFocusedTextClock(textClock: LabelTextClock)
    }
}
