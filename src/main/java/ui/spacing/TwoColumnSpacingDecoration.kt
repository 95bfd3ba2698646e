/*
 * Applies the same spacing for two columns by treating each pair of adapter positions as one
 * index. Right and bottom get the spacing dimension, the first pair has its left cleared, and the
 * final pair has its right cleared.
 */
package ui.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import tracelog.MethodTrace

/**
 * 两列间距设置
 */
class TwoColumnSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        MethodTrace.begin(76624)
        super.getItemOffsets(outRect, view, parent, state)
        // Positions 0 and 1 map to 0, and positions 2 and 3 map to 1. With 5 items the last index
        // is (5-1)/2 = 2, which covers only position 4.
        val itemPosition = parent.getChildAdapterPosition(view) / 2
        if (itemPosition == 0) {
            outRect.left = 0 //左边无边距
        }
        val space =
            view.context.resources.getDimension(DimenRes.itemSpacing).toInt()
        outRect.right = space
        outRect.bottom = space
        val adapter = parent.adapter
        if (adapter != null && itemPosition == (adapter.itemCount - 1) / 2) {
            outRect.right = 0 //右边无边距
        }
        MethodTrace.end(76624)
    }
}
