package app.devicelist2

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import com.jaltatia.devmanager.ui.devicelist.NVRChannelListSortActivity
import e1.v_2
import tracelog.MethodTrace

/**
 * Drag callback for the NVR channel sort list. Items can be dragged in all four directions, there
 * is no swipe, and a dragged item is raised by an elevation.
 */
class ChannelSortTouchCallback(private val channelListAdapter: NVRChannelListSortActivity.ChannelListAdapter) : ItemTouchHelper.Callback() {

    init {
        MethodTrace.enter(67464)
        MethodTrace.exit(67464)
    }

    override fun y(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        MethodTrace.enter(67471)
        // Returning true lets the drag go on after the adapter has moved the item.
        channelListAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        MethodTrace.exit(67471)
        return true
    }

    /**
     * Swipe is turned off by the zero swipe flags, so this method has nothing to do.
     */
    override fun B(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        MethodTrace.enter(67472)
        MethodTrace.exit(67472)
    }

    override fun k(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        MethodTrace.enter(67466)
        return ItemTouchHelper.Callback.t(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0).apply {
            MethodTrace.exit(67466)
        }
    }

    override fun r(): Boolean {
        return true
    }

    override fun q(): Boolean {
        return false
    }

    /**
     * Resets the elevation set in A once the item is released, so it lies flat again.
     */
    override fun c(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        MethodTrace.enter(67490)
        super.c(recyclerView, viewHolder)
        v_2.B0(viewHolder.itemView, 0f)
        MethodTrace.exit(67490)
    }

    override fun A(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        MethodTrace.enter(67481)
        super.A(viewHolder, actionState)
        // ACTION_STATE_IDLE can come with a null holder, so elevation is only applied during an
        // active drag or swipe.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            v_2.B0(viewHolder.itemView, viewHolder.itemView.resources.getDimensionPixelOffset(DimenRes.dragItemElevation).toFloat())
        }
        MethodTrace.exit(67481)
    }
}
