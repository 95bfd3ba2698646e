package com.jaltatia.videoplayimplmodule

import android.view.ViewTreeObserver
import com.jaltatia.uifoundation.viewpager.VideoPager

/**
 * The pager's first layout: the pages are laid out, so the current cell is started in the video
 * components that hold it; the listener goes after that once.
 */
class PagerLayoutListener(
    private val viewPager: VideoPager,
    private val fragment: TorbeTixFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.syncCellIndex()
    }
}
