/*
 * Adds ListSpacing's bottom space below the adapter's last item only, e.g. position 4 of 5 items;
 * other items' offsets stay unchanged, and nothing is added when no adapter is attached.
 */
package widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

class BottomSpaceDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(57243)
        val isLastItem = parent.adapter?.let { adapter ->
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val itemCount = adapter.itemCount
            childAdapterPosition == itemCount - 1
        } ?: false
        if (isLastItem) {
            outRect.bottom = ListSpacing.getBottomSpace()
        }
        MethodTrace.exit(57243)
    }
}
