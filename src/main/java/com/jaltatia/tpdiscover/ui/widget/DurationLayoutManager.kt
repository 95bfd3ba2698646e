/*
 * A linear layout manager, horizontal and non-reversed by default, that sends every
 * smoothScrollToPosition call through one FixedSpanSizeLookup instance. The scroller is built on
 * first use from context and spanCount, given the target position, and then started as the smooth
 * scroller.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decor.FixedSpanSizeLookup
import tracelog.MethodTrace

class DurationLayoutManager(
    val context: Context,
    spanCount: Int = 1000,
    @RecyclerView.Orientation orientation: Int = RecyclerView.HORIZONTAL
) : LinearLayoutManager(context, orientation, false) {
    /**
     * The instance is created once and reused for every scroll. NONE mode skips locking, so it
     * assumes all access comes from one thread.
     */
    private val lazyCache: Lazy<FixedSpanSizeLookup> =
        lazy(mode = LazyThreadSafetyMode.NONE) {
            MethodTrace.enter(56138)
            val fixedSpanSizeLookup = FixedSpanSizeLookup(context, spanCount)
            MethodTrace.exit(56138)
            return@lazy fixedSpanSizeLookup
        }

    init {
        MethodTrace.enter(56157)
        MethodTrace.exit(56157)
    }


    private fun getPageList(): FixedSpanSizeLookup {
        MethodTrace.enter(56171)
        return lazyCache.value.apply {
            MethodTrace.exit(56171)
        }
    }

    /**
     * The view and state arguments are ignored. The same scroller object is given a new target on
     * each call before it is started again.
     */
    override fun smoothScrollToPosition(view: RecyclerView?, state: RecyclerView.State?, position: Int) {
        MethodTrace.enter(56179)
        getPageList().setTargetPosition(position)
        startSmoothScroll(getPageList())
        MethodTrace.exit(56179)
    }


}
