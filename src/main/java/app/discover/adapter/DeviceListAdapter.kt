/*
 * Shows DeviceBeanFromOnvif items in a RecyclerView through BaseRecyclerViewAdapter, using one
 * view type. createDeviceViewHolder inflates the row and caches its views once. bindViewHolder
 * fills the name and IP, hides whichever is empty, and wires the add button. A tap reports the
 * holder's current adapter position to OnDeviceActionListener. The adapter keeps the caller's list
 * by reference, so getCount and binding always read its current contents.
 */
package app.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class DeviceListAdapter(
    private val context: Context,
    private val deviceList: ArrayList<DeviceBeanFromOnvif>,
    private val listener: OnDeviceActionListener
) : BaseRecyclerViewAdapter() {
    /**
     * Receives the adapter position at tap time, which can differ from the position the row was
     * bound with if the list changed.
     */
    interface OnDeviceActionListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.begin(65510)
        val holder = createDeviceViewHolder(parent, viewType)
        MethodTrace.end(65510)
        return holder
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.begin(65511)
        // The cast assumes every holder here came from createDeviceViewHolder; any other holder
        // type throws ClassCastException.
        bindViewHolder(holder as DeviceViewHolder, position)
        MethodTrace.end(65511)
    }

    fun bindViewHolder(holder: DeviceViewHolder, position: Int) {
        MethodTrace.begin(65502)
        // An out-of-range position binds nothing, so a recycled holder keeps its previous content.
        val deviceBean = deviceList.getOrNull(position)
        if (deviceBean != null) {
            // 设备名称
            if (deviceBean.alias.isEmpty()) {
                // Both branches set visibility, because a recycled holder may still carry the
                // state of another device.
                TPViewUtils.setVisibility(View.GONE, holder.nameView)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameView)
                TPViewUtils.setText(holder.nameView, deviceBean.alias)
            }
            // 设备IP
            if (deviceBean.ip.isEmpty()) {
                TPViewUtils.setVisibility(View.GONE, holder.ipView)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, holder.ipView)
                // The IP is inserted into a formatted string resource, not shown bare.
                TPViewUtils.setText(holder.ipView, context.getString(StringRes.discover_device_ip_format, deviceBean.ip))
            }
            // 加入列表按钮
            holder.addToListView.setOnClickListener {
                onDeviceItemClicked(holder, it)
            }
            TPViewUtils.setImageSource(holder.iconView, DrawableIds.discover_device_icon)
        }
        MethodTrace.end(65502)
    }

    private fun onDeviceItemClicked(holder: DeviceViewHolder, v: View) {
        MethodTrace.begin(65509)
        val position = holder.adapterPosition
        // NO_POSITION occurs when the item was removed or the layout is pending; such taps are
        // ignored.
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(position)
        }
        MethodTrace.end(65509)
    }

    fun createDeviceViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        MethodTrace.begin(65489)
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.discover_dev_item, parent, false)
        val holder = DeviceViewHolder(view)
        MethodTrace.end(65489)
        return holder
    }

    /**
     * A single row type, so every position shares one holder pool.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    /**
     * Reads the live list size on each call, so changes appear after the caller notifies the
     * adapter.
     */
    override fun getCount(): Int {
        MethodTrace.begin(65504)
        val size = deviceList.size
        MethodTrace.end(65504)
        return size
    }

    /**
     * The findViewById lookups run once per holder, not on every bind.
     */
    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val nameView: TextView
        val ipView: TextView
        val addToListView: TextView

        init {
            MethodTrace.begin(65458)
            iconView = itemView.findViewById(IdRes.discover_dev_iv)
            nameView = itemView.findViewById(IdRes.discover_dev_name_tv)
            ipView = itemView.findViewById(IdRes.discover_dev_ip_tv)
            addToListView = itemView.findViewById(IdRes.discover_dev_add_list_tv)
            MethodTrace.end(65458)
        }
    }

    init {
        MethodTrace.begin(65485)
        MethodTrace.end(65485)
    }
}
