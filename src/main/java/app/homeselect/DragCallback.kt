package app.homeselect

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Reordering a list by dragging its rows up and down (the group list popup): each step of a drag is
 * handed to [listener], which moves its data and answers whether the row may go there. Rows are not
 * swiped away, and a drag starts only from a row's handle ([DragStartListener]), not a long press.
 */
class DragCallback(private val listener: DragListener) : ItemTouchHelper.Callback() {

    interface DragListener {
        /** The dragged row at [fromPosition] is over [toPosition]; true when the rows were swapped. */
        fun onMove(fromPosition: Int, toPosition: Int): Boolean

        fun onSwiped(position: Int)

        /** A row was picked up ([actionState] a drag) or let go (idle: [viewHolder] is null then). */
        fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int)
    }

    /** A row's handle was touched: its drag starts. */
    interface DragStartListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        listener.onMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onSwiped(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        listener.onSelectedChanged(viewHolder, actionState)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false
}
