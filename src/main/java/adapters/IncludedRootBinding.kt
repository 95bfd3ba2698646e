/*
 * The adapter holds a copy of the devices given to setData, and each call replaces the whole list
 * and redraws it. The rows show only the alias and have no listeners.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

/**
 * The centre control's send page list: one row a device the message goes to (its alias).
 */
class IncludedRootBinding(private val context: Context, private val layoutId: Int) :
    RecyclerView.Adapter<IncludedRootBinding.DeviceHolder>() {

    class DeviceHolder(itemView: View, val textView: TextView) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<DeviceForList>()

    /**
     * Later changes to the caller's list are not seen until setData is called again.
     */
    fun setData(list: List<DeviceForList>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        // The alias goes in a TextView added to the inflated row, so the layout's root must be a
        // ViewGroup for the cast to hold.
        val textView = TextView(context)
        (itemView as ViewGroup).addView(textView)
        return DeviceHolder(itemView, textView)
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        holder.textView.text = items[position].alias
    }

    override fun getItemCount(): Int = items.size
}
