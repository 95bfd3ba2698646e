/*
 * Base for a recycler list in which one item is held as selected. The adapter keeps a
 * SelectableListDataSource with the item list, selected item and click callback; applyState
 * installs it together with the data, and refresh builds a fresh one from the subclass. A click
 * bound with binClick changes the selection and re-binds only the old and new rows.
 */
package oblavik

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

abstract class SelectableListAdapter<T>(
    context: Context,
    @LayoutRes layoutRes: Int,
) : BaseRecyclerAdapter<T>(context, layoutRes) {

    var selectionState = SelectableListDataSource<T>()
        private set

    fun View.binClick(item: T) {
        setOnClickListener {
            toggleItem(item)
            // The selection is updated before the callback runs, so the callback already sees the
            // new selectedItem.
            selectionState.itemClickCallback?.invoke(item)
        }
    }

    fun refresh() {
        applyState(createSelectionState())
    }

    fun applyState(source: SelectableListDataSource<T>?) {
        // A null source is swapped for a default one, so selectionState is never null.
        val safeSource = source ?: SelectableListDataSource()
        super.setData(safeSource.itemList)
        selectionState = safeSource
    }

    fun notifyItemUpdated(item: T?) {
        val index = items.indexOf(item)
        // Items not in the list are skipped, such as a null previous selection on the first click.
        if (index != -1) notifyItemChanged(index)
    }

    fun toggleItem(newItem: T?) {
        val oldItem = selectionState.selectedItem
        selectionState.selectedItem = newItem
        // Both the previous and the new rows are re-bound so each reflects the current selection.
        notifyItemUpdated(oldItem)
        notifyItemUpdated(newItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
    }

    abstract fun createSelectionState(): SelectableListDataSource<T>
}
