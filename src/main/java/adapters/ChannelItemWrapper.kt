package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

/**
 * The centre control's device choice: one row a device (its alias). A tap chooses the row or
 * clears the choice, then tells the listener; the chosen rows' positions go to the send page.
 */
class ChannelItemWrapper(private val context: Context, private val layoutId: Int) :
    RecyclerView.Adapter<ChannelItemWrapper.ItemHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ItemHolder(itemView: android.view.View, val textView: TextView) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<DeviceForList>()
    private val selected = sortedSetOf<Int>()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setData(list: List<DeviceForList>) {
        items.clear()
        items.addAll(list)
        selected.clear()
        notifyDataSetChanged()
    }

    /** The chosen rows' positions, in list order. */
    fun getSelectedItems(): List<Int> = selected.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        val textView = TextView(context)
        (itemView as ViewGroup).addView(textView)
        return ItemHolder(itemView, textView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.textView.text = items[position].alias
        holder.itemView.isSelected = position in selected
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (!selected.remove(pos)) selected.add(pos)
            holder.itemView.isSelected = pos in selected
            listener?.onItemClick(pos)
        }
    }

    override fun getItemCount(): Int = items.size
}
