package com.jaltatia.devicedetailimplmodule.highlight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

/**
 * RecyclerView item decoration for highlight tabs.
 * Adds 16dp left margin to the first tab and 8dp to subsequent tabs.
 */
class HighlightItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        MethodTrace.enter(29070)

        val position = parent.getChildAdapterPosition(view)
        // Adapter position 0 gets a 16dp start margin and every later tab gets 8dp. Only the left
        // side is set, so the last tab has no end margin.
        val leftMargin = if (position == 0) {
            TPScreenUtils.dp2px(16, parent.context)
        } else {
            TPScreenUtils.dp2px(8, parent.context)
        }
        outRect.left = leftMargin

        MethodTrace.exit(29070)
    }
}
