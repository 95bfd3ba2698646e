/*
 * A FrameLayout with the same touch handling as the constraint-layout variant. While
 * interceptEnabled is true, down and move ask the parent not to intercept, and up and cancel
 * release that request. onTouchEvent returns the flag, so touches that reach this view stop here.
 * Both constructors leave the flag true.
 */
package com.jaltatia.tplibcomm.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import tracelog.MethodTrace

class TouchInterceptingFrameLayout : FrameLayout {
    var interceptEnabled: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(79352)
        MethodTrace.exit(79352)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(79345)
        interceptEnabled = true
        MethodTrace.exit(79345)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(79348)
        if (interceptEnabled) {
            val action = event.action
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                // Unmasked pointer actions and any other action skip both branches and go straight
                // to super.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            } else {
                parent?.requestDisallowInterceptTouchEvent(false)
                val result = super.onInterceptTouchEvent(event)
                MethodTrace.exit(79348)
                return result
            }
        }
        val result = super.onInterceptTouchEvent(event)
        MethodTrace.exit(79348)
        return result
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(79350)
        // super.onTouchEvent is never called, so this view's own click and long-press handling
        // does not run.
        val result = interceptEnabled
        MethodTrace.exit(79350)
        return result
    }
}
