/*
 * Binds one order's devices into list rows, labelling each with its 1-based position and name,
 * adding the matching ICCID when the order has them, and showing an open result tip chosen by the
 * order's openStatus and the device's tip flags.
 */
package cloud.braratra

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.OrderDetailDeviceBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace

class OrderDeviceAdapter(context: Context, layoutId: Int, private val orderInfo: CloudStorageOrderBean) :
    BaseRecyclerAdapter<OrderDetailDeviceBean>(context, layoutId) {
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(79921)
        val name = items[position].deviceName ?: ""
        val orderDeviceText: TextView = holder.getView(ViewIds.order_device_text)
        // ICCIDs are used only when the list is non-empty, its first entry is non-empty and this
        // row has an entry; with two ICCIDs, the third row (position 2) falls back to the plain
        // label, and a null entry shows as an empty string.
        if (orderInfo.iccIDs != null && orderInfo.iccIDs.isNotEmpty() && !TextUtils.isEmpty(orderInfo.iccIDs[0]) && position < orderInfo.iccIDs.size) {
            val iccid = orderInfo.iccIDs[position] ?: ""
            orderDeviceText.text = context.getString(StringRes.order_device_with_iccid, position + 1, name, iccid)
        } else {
            orderDeviceText.text = context.getString(StringRes.order_device, position + 1, name)
        }

        val orderFailText: TextView = holder.getView(ViewIds.order_fail_text)
        val failLine: View = holder.getView(ViewIds.order_fail_line)
        // Rows are recycled, so the divider is hidden on every bind and shown again only for a
        // failed device when openStatus is 2.
        failLine.visibility = View.GONE
        // Status 1 never shows the divider or a success tip; only the fail text's visibility
        // follows isShowFailTip.
        if (orderInfo.openStatus == 1) {
            orderFailText.visibility = if (items[position].isShowFailTip) View.VISIBLE else View.GONE
            orderFailText.setText(StringRes.order_open_fail)
        } else if (orderInfo.openStatus == 2) {
            if (items[position].isShowFailTip) {
                failLine.visibility = View.VISIBLE
                orderFailText.visibility = View.VISIBLE
                orderFailText.setText(StringRes.order_open_fail)
            } else if (items[position].isShowSuccessTip) {
                orderFailText.visibility = View.VISIBLE
                orderFailText.setText(StringRes.order_open_success)
            } else {
                orderFailText.visibility = View.GONE
            }
        } else {
            orderFailText.visibility = View.GONE
        }
        MethodTrace.exit(79921)
    }
}
