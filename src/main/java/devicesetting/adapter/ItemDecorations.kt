/*
 * Builds two RecyclerView decorations for vertical lists. The spacing decoration puts an edge gap
 * above the first item, an item gap above each later one, and an edge gap below the last. The
 * divider decoration reserves divider_height above every item after the first, paints a
 * horizontally inset line into that gap in onDrawOver, and adds bottom spacing under the last
 * item. Both read their sizes from the parent's resources on every call.
 */
package devicesetting.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.resources.DimenRes

fun createSpacingDecoration(): RecyclerView.ItemDecoration {
    return object: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view being removed can report RecyclerView.NO_POSITION (-1); here it gets the item
            // gap, since it is not 0.
            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition == 0) {
                outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.list_edge_spacing)
            } else {
                outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.list_item_spacing)
            }
            // Not exclusive with the check above: in a one-item list, item 0 gets the edge gap
            // both above and below.
            if (itemPosition == state.itemCount - 1) {
                outRect.bottom = parent.resources.getDimensionPixelOffset(DimenRes.list_edge_spacing)
            }
        }
    }

}

fun createDividerDecoration(): RecyclerView.ItemDecoration {
    return object: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            // Uses the same position test as onDrawOver, so each drawn line has a reserved band
            // above its child.
            if (itemPosition > 0) {
                outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.divider_height)
            }
            if (itemPosition == state.itemCount - 1) {
                outRect.bottom = parent.resources.getDimensionPixelOffset(DimenRes.divider_list_bottom_spacing)
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // A new Paint is built on each draw pass.
            val linePaint = Paint().apply {
                color = ContextCompat.getColor(parent.context, ColorRes.divider_line)
            }
            val lineHeight = parent.resources.getDimensionPixelOffset(DimenRes.divider_height)
            val lineHorizontalPadding = parent.resources.getDimensionPixelOffset(DimenRes.divider_horizontal_padding)
            for(index in 0 until parent.childCount) {
                val child = parent.getChildAt(index)
                val adapterPosition = parent.getChildAdapterPosition(child)
                if (adapterPosition > 0) {
                    // The rectangle spans from child.top minus lineHeight to child.top, which
                    // exactly fills the top offset, and is inset by the padding on both sides.
                    c.drawRect(child.left.toFloat() + lineHorizontalPadding, child.top.toFloat() - lineHeight, child.right.toFloat() - lineHorizontalPadding, child.top.toFloat(), linePaint)
                }
            }
        }
    }

}
