/*
 * A TextClock that the user can drag within its parent as an on-screen label. A touch down
 * snapshots the view's current edges and raw pointer position, switches to editing and, if it was
 * not editing already, notifies labelEditListener. Each move shifts the view by the pointer delta,
 * clamped to the parent's size. After every handled event the rectangle is written back as
 * FrameLayout margins and size, so the new position survives the next layout pass. Setting
 * canBeEdit to false stops touch handling and leaves editing mode.
 */
package com.jaltatia.tplibcomm.ui.view.osd

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextClock
import res.DrawableIds
import androidx.core.content.ContextCompat

class OSDLabelTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextClock(context, attrs, defStyle) {
    /**
     * Pending layout rectangle in parent coordinates; these private fields are separate from
     * View's getLeft() and its siblings, which read the laid-out position.
     */
    private var left: Int = 0
    private var top: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0
    private var lastRawX: Int = 0
    private var lastRawY: Int = 0
    private var editing: Boolean = false
    var labelEditListener: LabelTextClockEditListener? = null
    var canBeEdit = true
        set(value) {
            field = value
            if (!value) {
                setEditing(false)
            }
        }

    private fun handleDrag(view: View, event: MotionEvent) {
        // Raw screen coordinates are used so the delta does not shift as the view moves under the
        // finger; a move from rawX 400 to 430 gives offsetX 30.
        val offsetX = event.rawX.toInt() - lastRawX
        val offsetY = event.rawY.toInt() - lastRawY
        layoutView(view, offsetX, offsetY)
        lastRawX = event.rawX.toInt()
        lastRawY = event.rawY.toInt()
    }

    private fun layoutView(view: View, offsetX: Int, offsetY: Int) {
        left = view.left + offsetX
        top = view.top + offsetY
        right = view.right + offsetX
        bottom = view.bottom + offsetY
        // Each edge is clamped while keeping the view's size: with a 300px-wide parent and a 100px
        // view at left 180, offset 50 gives right 330, so right becomes 300 and left 200.
        if (left < 0) {
            left = 0
            right = view.width
        }
        (parent as? ViewGroup)?.also {
            if (right > it.width) {
                right = it.width
                left = right - view.width
            }
        }
        if (top < 0) {
            top = 0
            bottom = view.height
        }
        (parent as? ViewGroup)?.also {
            if (bottom > it.height) {
                bottom = it.height
                top = bottom - view.height
            }
        }
        view.layout(left, top, right, bottom)
    }

    private fun updateBackground() {
        // Editing selects bg_osd_text_editable and not editing selects bg_osd_text_editing.
        background = ContextCompat.getDrawable(
            context,
            if (editing) DrawableIds.bg_osd_text_editable else DrawableIds.bg_osd_text_editing
        )
    }

    fun setEditing(isEditing: Boolean) {
        editing = isEditing
        updateBackground()
    }

    private fun applyLayoutParams() {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = left
        params.topMargin = top

        params.width = right - left
        params.height = bottom - top
        layoutParams = params
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed, so other handlers can take it.
        if (!canBeEdit) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The listener fires only on the first touch of an editing session, because
                // editing stays true until setEditing(false) or canBeEdit is set false.
                if (!editing) {
                    labelEditListener?.onEditStart(this)
                }
                left = getLeft()
                right = getRight()
                top = getTop()
                bottom = getBottom()
                lastRawX = event.rawX.toInt()
                lastRawY = event.rawY.toInt()
                setEditing(true)
            }

            // 移动中
            MotionEvent.ACTION_MOVE -> handleDrag(this, event)
        }
        // Runs for every event, including up and cancel, and rewrites the params with the last
        // computed rectangle.
        applyLayoutParams()
        return true
    }

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setEditing(false)
    }

    interface LabelTextClockEditListener {
        fun onEditStart(view: OSDLabelTextClock)
    }
}
