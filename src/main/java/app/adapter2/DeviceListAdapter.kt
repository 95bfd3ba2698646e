/*
 * Binds a list of DeviceForList items to rows that each show a device cover and the item's alias.
 * The base adapter calls onCreateViewHolder to inflate the one layout for every view type, then
 * convert for each position. convert fills the cover in two steps: a simple bind from the list
 * item, then a full bind once the device service answers the uuid request.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.res.ServiceLocator
import app.res.ViewIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

internal class DeviceListAdapter(
    context: Context,
    layoutResId: Int
) : BaseRecyclerAdapter<DeviceForList>(context, layoutResId) {
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(105685)
        val bcDeviceCover = holder.getView(ViewIds.devicelist_cover_view) as BaseDeviceCover
        val deviceName = holder.getView(ViewIds.devicelist_item_name_tv) as TextView
        val item = items[position]
        bcDeviceCover.setCloudEnabled(false)
        bcDeviceCover.setShowPlayIcon(false)
        bcDeviceCover.setMessagePushEnabled(false)
        bcDeviceCover.bindDeviceSimple(item)
        // The callback maps the returned uuid to a device through the same service and rebinds the
        // cover with both the item and that device.
        ServiceLocator.getDeviceListService().requestIpcUuid(item.deviceUuid) { ipcUuid ->
            bcDeviceCover.bindDevice(item, ServiceLocator.getDeviceListService().getDeviceByIpcUuid(ipcUuid))
        }
        deviceName.text = item.alias
        MethodTrace.exit(105685)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(105684)
        val holder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
        MethodTrace.exit(105684)
        return holder
    }
}
