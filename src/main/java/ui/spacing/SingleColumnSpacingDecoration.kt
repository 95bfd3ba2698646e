/*
 * Gives each item in a single-column RecyclerView right and bottom spacing from the item spacing
 * dimension. It clears the left offset for adapter position 0 and the right offset for the last
 * adapter position.
 */
package ui.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import tracelog.MethodTrace

/**
 * 单列间距设置
 */
class SingleColumnSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        MethodTrace.begin(76637)
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view) / 1
        if (itemPosition == 0) {
            outRect.left = 0 //左边无边距
        }
        val space = view.context.resources.getDimension(DimenRes.itemSpacing).toInt()
        outRect.right = space
        outRect.bottom = space
        val adapter = parent.adapter
        // With 5 items, only position 4 loses its right spacing. Without an adapter, every item
        // keeps its right spacing.
        if (adapter != null && itemPosition == (adapter.itemCount - 1) / 1) {
            outRect.right = 0 //右边无边距
        }
        MethodTrace.end(76637)
    }
}
