/*
 * Sets each item's horizontal offsets from its adapter position: a leading edge at position 0, a
 * trailing edge for the last item and for an even second-to-last one, and inner gaps elsewhere.
 * Position 1 takes its sides from whether the layout is a one-span grid. Top and bottom offsets
 * are the same for every item.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.begin(56059)
        val position = parent.getChildAdapterPosition(view)
        when {
            // Branches are tried in order, so a lone item at position 0 gets the leading edge, not
            // the trailing one.
            position == 0 -> {
                outRect.left = SpacingDimens.getLeftEdge()
                outRect.right = SpacingDimens.getInnerGap()
            }
            position == 1 -> {
                val layoutManager = parent.layoutManager
                val spanCount = if (layoutManager is GridLayoutManager) {
                    layoutManager.spanCount
                } else {
                    null
                }
                if (spanCount == 1) {
                    outRect.left = SpacingDimens.getInnerGap()
                    outRect.right = SpacingDimens.getRightEdge()
                } else {
                    outRect.left = SpacingDimens.getLeftEdge()
                    outRect.right = SpacingDimens.getInnerGap()
                }
            }
            // Example: with 6 items, position 4 is even and second to last, so it gets the
            // trailing edge; with 5 items, position 3 is odd and gets inner gaps.
            parent.adapter != null && position == parent.adapter!!.itemCount - 2 && position % 2 == 0 -> {
                outRect.left = SpacingDimens.getInnerGap()
                outRect.right = SpacingDimens.getRightEdge()
            }
            parent.adapter != null && position == parent.adapter!!.itemCount - 1 -> {
                outRect.left = SpacingDimens.getInnerGap()
                outRect.right = SpacingDimens.getRightEdge()
            }
            else -> {
                outRect.left = SpacingDimens.getInnerGap()
                outRect.right = SpacingDimens.getInnerGap()
            }
        }
        outRect.top = SpacingDimens.getTopEdge()
        outRect.bottom = SpacingDimens.getBottomGap()
        MethodTrace.end(56059)
    }
}
