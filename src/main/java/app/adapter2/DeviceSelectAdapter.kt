/*
 * Shows devices like the plain list adapter but adds a select icon on each row and multi-selection
 * kept in selectedPositions. convert draws each row's icon from that list and installs a click
 * handler. The handler toggles the row's position, tells the optional OnItemClickListener, then
 * repaints only that row's icon through updateSelectIcon. Callers read selectedPositions directly
 * to get the current choice.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.ViewIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

internal class DeviceSelectAdapter(
    context: Context,
    layoutResId: Int
) : BaseRecyclerAdapter<DeviceForList>(context, layoutResId) {
    
    private var itemClickListener : OnItemClickListener? = null
    /**
     * Holds adapter positions, not devices; a position appears at most once because the click
     * handler adds it only when it is absent.
     */
    val selectedPositions = mutableListOf<Int>()
    
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(105596)
        val bcDeviceCover = holder.getView(ViewIds.devicelist_cover_view) as BaseDeviceCover
        val deviceNameTv = holder.getView(ViewIds.devicelist_item_name_tv) as TextView
        val selectIv = holder.getView(ViewIds.devicelist_select_status_iv) as ImageView
        val item = items[position]
        selectIv.visibility = VISIBLE
        // The icon is redrawn from selectedPositions on every bind, so a recycled row does not
        // keep another position's state.
        if(selectedPositions.contains(position)) {
            selectIv.setImageResource(ResourceIds.icon_selected)
        } else {
            selectIv.setImageResource(ResourceIds.icon_unselected)
        }
        bcDeviceCover.setCloudEnabled(false)
        bcDeviceCover.setShowPlayIcon(false)
        bcDeviceCover.setMessagePushEnabled(false)
        bcDeviceCover.bindDeviceSimple(item)
        ServiceLocator.getDeviceListService().requestIpcUuid(item.deviceUuid) { ipcUuid ->
            bcDeviceCover.bindDevice(item, ServiceLocator.getDeviceListService().getDeviceByIpcUuid(ipcUuid))
        }
        deviceNameTv.text = item.alias

        holder.itemView.setOnClickListener {
            MethodTrace.enter(105598)
            if (selectedPositions.contains(position)) {
                // With a MutableList<Int>, remove takes the element, so the entry equal to
                // position is dropped rather than the item at that index.
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
            // The listener runs after the toggle, so it sees the updated selection. The icon is
            // then set directly instead of rebinding the row.
            itemClickListener?.onItemClick(position)
            updateSelectIcon(position, selectIv)
            MethodTrace.exit(105598)
        }
        MethodTrace.exit(105596)
    }
    
    /**
     * Applies the same selected or unselected choice as convert to a single icon, refreshing it
     * without notifying the adapter.
     */
    fun updateSelectIcon(position: Int, selectIv: ImageView) {
        MethodTrace.enter(105597)
        if(selectedPositions.contains(position)) {
            selectIv.setImageResource(ResourceIds.icon_selected)
        } else {
            selectIv.setImageResource(ResourceIds.icon_unselected)
        }
        MethodTrace.exit(105597)
    }

    fun setOnItemClickListener(onItemClickListener : OnItemClickListener) {
        MethodTrace.enter(105594)
        itemClickListener = onItemClickListener
        MethodTrace.exit(105594)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(105595)
        val holder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, 
                parent, false)
        )
        MethodTrace.exit(105595)
        return holder
    }
    
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
