/*
 * A ViewPager whose paging can be switched off. When canScroll is false it neither intercepts nor
 * handles touches, so the events stay with its children or go back to its parent. canScroll starts
 * as true.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import tracelog.MethodTrace

class ScrollControlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var canScroll = false

    init {
        MethodTrace.enter(56757)
        canScroll = true
        MethodTrace.exit(56757)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        MethodTrace.enter(56768)
        val intercept = canScroll && super.onInterceptTouchEvent(ev)
        MethodTrace.exit(56768)
        return intercept;
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        MethodTrace.enter(56773)
        // Runs on every touch event, including while paging is disabled.
        performClick()
        val intercept = canScroll && super.onTouchEvent(ev)
        MethodTrace.exit(56773)
        return intercept
    }
}
