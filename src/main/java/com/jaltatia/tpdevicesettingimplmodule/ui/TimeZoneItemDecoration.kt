/*
 * Leaves every row of a RecyclerView without extra offset except the last one, which gets 80 dp of
 * bottom space.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

class TimeZoneItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(103958)
        val itemPos = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as NO_POSITION (-1) during removal, and stale
        // positions at or beyond the item count get no offset.
        if (itemPos < 0 || itemPos >= state.itemCount) {
            MethodTrace.exit(103958)
            return
        }

        // For example, with 10 items only position 9 gets the bottom padding.
        if (itemPos == state.itemCount - 1) {
            outRect.set(0, 0, 0, TPScreenUtils.dp2px(80))
        }
        MethodTrace.exit(103958)
    }
}
