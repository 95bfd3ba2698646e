/*
 * A FrameLayout that claims every touch gesture from the start, so its children never receive
 * touch events and all of them go to its own onTouchEvent.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptTouchEventFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
