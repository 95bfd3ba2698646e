/*
 * Shows a fixed list of product type items as selectable text views. Each click reports the item's
 * type to onItemClick and then flips that item's isSelected flag in place, while setSelectedTypes
 * rebuilds every flag from a list of types and redraws all rows.
 */
package cloud.braratra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import app.res.ViewIds
import tracelog.MethodTrace

class SelectableOptionAdapter(
    private val items: List<ProductTypeItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ProductTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(ViewIds.product_type)
    }

    fun bindItem(holder: ProductTypeViewHolder, position: Int) {
        MethodTrace.enter(81464)
        val item = items[position]

        holder.titleView.apply {
            text = context.getString(item.titleRes)
            isSelected = item.isSelected

            // The callback runs before the toggle, so it sees the item's previous isSelected
            // value; the listener holds the item bound here and is replaced on each rebind.
            setOnClickListener {
                MethodTrace.enter(81473)
                onItemClick(item.type)
                item.isSelected = !item.isSelected
                isSelected = item.isSelected
                MethodTrace.exit(81473)
            }
        }
        MethodTrace.exit(81464)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(81466)
        val size = items.size
        MethodTrace.exit(81466)
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(81475)
        val holder = createItemHolder(parent, viewType)
        MethodTrace.exit(81475)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(81476)
        // The cast holds because createItemHolder, ignoring viewType, only ever returns
        // ProductTypeViewHolder.
        bindItem(holder as ProductTypeViewHolder, position)
        MethodTrace.exit(81476)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ProductTypeViewHolder {
        MethodTrace.enter(81460)
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.PRODUCT_TYPE_ITEM, parent, false)
        val holder = ProductTypeViewHolder(view)
        MethodTrace.exit(81460)
        return holder
    }

    /**
     * Types not in the list are cleared; for items of types 1, 2 and 3, passing [2] leaves only
     * type 2 selected.
     */
    fun setSelectedTypes(types: List<Int>) {
        MethodTrace.enter(81472)
        items.forEach {
            it.isSelected = types.contains(it.type)
        }
        notifyDataSetChanged()
        MethodTrace.exit(81472)
    }

    data class ProductTypeItem(
        val type: Int,
        val titleRes: Int,
        var isSelected: Boolean = false
    )
}
