/*
 * Lets a user reorder NVR channels by long-press dragging rows in any direction, with swiping
 * disabled. Each move is handed to the adapter's moveItem with the two rows' adapter positions.
 * The dragged row is raised by an elevation from a dimension resource while held, and flattened
 * again once released.
 */
package app.devicelist2

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import com.jaltatia.devmanager.ui.devicelist.NVRChannelListSortActivity
import androidx.core.view.ViewCompat
import tracelog.MethodTrace

class ChannelSortTouchCallback(private val channelListAdapter: NVRChannelListSortActivity.Adapter2) : ItemTouchHelper.Callback() {

    init {
        MethodTrace.enter(67464)
        MethodTrace.exit(67464)
    }

    /**
     * Returning true tells ItemTouchHelper the move was applied, so dragging continues from the
     * target's position.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        MethodTrace.enter(67471)
        channelListAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        MethodTrace.exit(67471)
        return true
    }

    /**
     * Does nothing, since swipe flags are 0 and no swipe reaches here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        MethodTrace.enter(67472)
        MethodTrace.exit(67472)
    }

    /**
     * Drag flags cover all four directions and swipe flags are 0, which matches
     * isItemViewSwipeEnabled.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        MethodTrace.enter(67466)
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0).apply {
            MethodTrace.exit(67466)
        }
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Resets the elevation set in onSelectedChanged once the item is released, so it lies flat again.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        MethodTrace.enter(67490)
        super.clearView(recyclerView, viewHolder)
        ViewCompat.setElevation(viewHolder.itemView, 0f)
        MethodTrace.exit(67490)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        MethodTrace.enter(67481)
        super.onSelectedChanged(viewHolder, actionState)
        // Any active state lifts the row. The idle call may pass a null holder, and clearView
        // lowers the row instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            ViewCompat.setElevation(viewHolder.itemView, viewHolder.itemView.resources.getDimensionPixelOffset(DimenRes.dragItemElevation).toFloat())
        }
        MethodTrace.exit(67481)
    }
}
