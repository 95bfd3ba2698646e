/*
 * ViewPager whose swipe handling can be switched off through setCanScroll; scrolling is enabled
 * from construction.
 */
package com.jaltatia.tplibcomm.ui.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import tracelog.MethodTrace

class ScrollControlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * Whether the pager handles swipe gestures.
     */
    private var canScroll: Boolean

    init {
        MethodTrace.enter(84565)
        canScroll = true
        MethodTrace.exit(84565)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        MethodTrace.enter(84567)
        // With scrolling off, the short-circuit skips the superclass and returns false, so touches
        // are never intercepted and stay with the child views.
        return (canScroll && super.onInterceptTouchEvent(ev)).apply {
            MethodTrace.exit(84567)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        MethodTrace.enter(84568)
        // performClick runs for every touch event, whether or not scrolling is enabled.
        performClick()
        return (canScroll && super.onTouchEvent(ev)).apply {
            MethodTrace.exit(84568)
        }
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }
}
