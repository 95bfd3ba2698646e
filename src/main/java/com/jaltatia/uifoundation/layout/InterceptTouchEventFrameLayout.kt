/*
 * A FrameLayout that claims every touch event before its children can receive it, so all touches
 * go to its own onTouchEvent.
 */
package com.jaltatia.uifoundation.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import tracelog.MethodTrace

class InterceptTouchEventFrameLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(
    context, attrs, defStyleAttr
) {
    constructor(context: Context): this(context, null, 0) {
        MethodTrace.enter(3249)

        MethodTrace.exit(3249)
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
        MethodTrace.enter(3248)

        MethodTrace.exit(3248)
    }

    init {
        MethodTrace.enter(3246)

        MethodTrace.exit(3246)
    }

    /**
     * Returning true for every event, including null, means child views never get touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
