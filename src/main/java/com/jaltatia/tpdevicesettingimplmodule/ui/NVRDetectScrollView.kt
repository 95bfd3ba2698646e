/*
 * Extends NestedScrollView so that one listener hears every scroll offset change, with the view
 * itself and its new and old positions.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import tracelog.MethodTrace

class NVRDetectScrollView : NestedScrollView {

    /**
     * Only one listener is held, and each setScrollViewListener call replaces it.
     */
    private var scrollListener: ScrollViewListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.begin(98608)
        MethodTrace.end(98608)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.begin(98609)
        MethodTrace.end(98609)
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        MethodTrace.begin(98610)
        this.scrollListener = scrollViewListener
        MethodTrace.end(98610)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        MethodTrace.begin(98611)
        super.onScrollChanged(x, y, oldX, oldY)
        // Runs after the base class handles the change. Example: scrolling down from 0 to 120
        // passes y 120 and oldY 0.
        scrollListener?.onScrolled(this, x, y, oldX, oldY)
        MethodTrace.end(98611)
    }

    interface ScrollViewListener {
        fun onScrolled(scrollView: NVRDetectScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
    }

}
