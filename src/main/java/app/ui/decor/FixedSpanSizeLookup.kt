/*
 * Smooth scroller that reports the constructor's spanSize as the time for any scroll distance, so
 * every scroll step takes the same time.
 */
package app.ui.decor

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import tracelog.MethodTrace

class FixedSpanSizeLookup(
    context: Context,
    private val spanSize: Int
) : LinearSmoothScroller(context) {

    init {
        MethodTrace.begin(56197)
        MethodTrace.end(56197)
    }

    override fun calculateTimeForScrolling(position: Int): Int = spanSize
}
