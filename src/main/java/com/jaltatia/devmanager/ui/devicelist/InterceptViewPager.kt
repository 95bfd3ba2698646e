/*
 * A ViewPager whose touch interception can be switched off with the intercept flag. While the flag
 * is set it never intercepts, so child views keep the gesture. An IllegalArgumentException thrown
 * by the base check is caught and treated as not intercepting.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import tracelog.MethodTrace

internal class InterceptViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var intercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        MethodTrace.begin(64787)
        var result = false
        try {
            if (!intercept) {
                result = super.onInterceptTouchEvent(ev)
            }
        } catch (e: IllegalArgumentException) {} // ignored, the event is then not intercepted

        MethodTrace.end(64787)
        return result
    }


    init {
        MethodTrace.begin(64766)
        MethodTrace.end(64766)
    }
}
