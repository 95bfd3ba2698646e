/*
 * A ConstraintLayout that takes a touch gesture away from its ancestors while interceptEnabled is
 * true. On down and move it asks the parent not to intercept, and on up or cancel it lets the
 * parent intercept again. Every touch that reaches its own onTouchEvent is consumed. Both
 * constructors leave interceptEnabled true, because the two-argument one delegates to the
 * three-argument one.
 */
package com.jaltatia.tplibcomm.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import tracelog.MethodTrace

class TouchInterceptingConstraintLayout : ConstraintLayout {
    var interceptEnabled: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(79341)
        MethodTrace.exit(79341)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(79329)
        interceptEnabled = true
        MethodTrace.exit(79329)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(79337)
        if (interceptEnabled) {
            // event.action is not masked here, so pointer down and up actions that carry a pointer
            // index go to the else branch and leave the parent's request unchanged.
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    val result = super.onInterceptTouchEvent(event)
                    MethodTrace.exit(79337)
                    return result
                }
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                else -> {
                    val result = super.onInterceptTouchEvent(event)
                    MethodTrace.exit(79337)
                    return result
                }
            }
        }
        val result = super.onInterceptTouchEvent(event)
        MethodTrace.exit(79337)
        return result
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(79339)
        val result = interceptEnabled
        MethodTrace.exit(79339)
        return result
    }
}
