/*
 * Binds deposit device beans into list rows and tracks which ones the user picks. Each bind looks
 * up device info to draw the cover, and refreshes the device list asynchronously when that info is
 * not ready. It then lays the row out either for select mode, with a checkbox and duration and
 * permission settings, or for plain mode, with an account or code line. Row and checkbox clicks
 * both go through toggleSelection, which either flips the selection and reports the new count or
 * forwards the click. updateItem writes edited settings back and redraws the row.
 */
package app.deposit.list

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.async.ResponseCallback
import app.res.attr.DepositManagerImpl
import app.res.attr.DepositViewIds
import app.res.attr.FilterLabelFormatter
import app.res.attr.ServiceLocator
import app.res.attr.StringResources
import com.jaltatia.tpdepositimplmodule.ui.view.DepositDeviceCover
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

/**
 * DepositDeviceAdapter
 * 寄存设备列表 Adapter
 */
class DepositDeviceAdapter(
    context: Context,
    layoutId: Int,
    private val trusteeMode: Boolean = true,
    private val selectMode: Boolean = false
) : BaseRecyclerAdapter<DepositDeviceBean>(context, layoutId) {

    /**
     * Holds the beans whose isSelected was turned on through toggleSelection, in click order; the
     * adapter only adds to and removes from this list, and never clears it.
     */
    private val selectedItems = ArrayList<DepositDeviceBean>()
    private var clickListener: ItemClickListener? = null
    private var actionListener: ActionListener? = null

    interface ItemClickListener {
        fun onItemClick(bean: DepositDeviceBean)
    }

    interface ActionListener {
        fun onPermissionChanged(position: Int, bean: DepositDeviceBean)
        fun onDurationChanged(position: Int, bean: DepositDeviceBean)
        fun onSelectionCountChanged(count: Int)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val item = items[position]
        val info = DepositManagerImpl.getDepositInfo(item.cloudDeviceId, 0)
        // Views are looked up by id and cast with as?, so a layout that lacks any of them just
        // leaves that part of the row untouched.
        val checkBox = holder.getView<View>(DepositViewIds.deposit_device_cb) as? CheckBox
        val cover = holder.getView<View>(DepositViewIds.deposit_device_cover) as? DepositDeviceCover
        val tvAlias = holder.getView<View>(DepositViewIds.deposit_device_name_tv) as? TextView
        val tvAccount = holder.getView<View>(DepositViewIds.deposit_device_account_tv) as? TextView
        val itemLayout = holder.getView<View>(DepositViewIds.deposit_device_item_layout) as? RelativeLayout
        val settingLayout = holder.getView<View>(DepositViewIds.deposit_device_setting_layout) as? LinearLayout
        val permissionLayout = holder.getView<View>(DepositViewIds.deposit_device_permission_layout) as? LinearLayout
        val durationLayout = holder.getView<View>(DepositViewIds.deposit_device_duration_layout) as? LinearLayout
        val tvDuration = holder.getView<View>(DepositViewIds.deposit_device_duration_tv) as? TextView
        val tvPermission = holder.getView<View>(DepositViewIds.deposit_device_permission_tv) as? TextView

        // Tagging the cover with the device id lets the async callback below tell whether this
        // recycled view still shows the same device before it binds.
        cover?.tag = item.cloudDeviceId
        if (info != null && info.devID.isNotEmpty() && info.isNVR) {
            cover?.bindDevice(info)
        } else {
            // 设备信息未就绪时刷新设备列表后再设置封面
            ServiceLocator.getDeviceListService().reqDeviceCountAsync(true, object : ResponseCallback<Int> {
                // This runs later, possibly after the holder was rebound to another device. It
                // binds only when errcode is 0, result is 1, the refreshed info passes the same
                // checks as above, and the cover tag still matches.
                override fun callback(errcode: Int, result: Int, error: String) {
                    if (errcode == 0 && result == 1) {
                        val deposit = DepositManagerImpl.getDepositInfo(item.cloudDeviceId, 0)
                        if (deposit != null && deposit.devID.isNotEmpty() && deposit.isNVR &&
                            cover?.tag == item.cloudDeviceId
                        ) {
                            cover?.bindDevice(deposit)
                        }
                    }
                }
            })
        }

        tvAlias?.text = item.deviceAlias

        if (selectMode) {
            tvAccount?.visibility = View.GONE
            checkBox?.visibility = View.VISIBLE
            checkBox?.isChecked = item.isSelected
            // The settings row follows the checkbox, so toggling a row re-runs this bind through
            // notifyItemChanged and shows or hides the settings.
            settingLayout?.visibility = if (checkBox?.isChecked == true) View.VISIBLE else View.GONE
            // durationTime is divided by 3,600,000 ms per hour and truncated, so a value of
            // 5,400,000 shows as 1 hour.
            tvDuration?.text =
                context.getString(StringResources.deposit_duration_hours, (item.durationTime / (60 * 60 * 1000)).toInt())
            tvPermission?.text =
                FilterLabelFormatter.joinFlagNames(item.permission)
        } else {
            checkBox?.visibility = View.GONE
            settingLayout?.visibility = View.GONE
            tvAccount?.visibility = View.VISIBLE
            // In trustee mode the row shows the trustee account when one exists and the deposit
            // code otherwise; outside trustee mode it shows the owner account.
            tvAccount?.text =
                if (trusteeMode) {
                    if (item.isHasTrustee) {
                        context.getString(StringResources.deposit_trustee_account, item.depositAccount)
                    } else {
                        context.getString(StringResources.deposit_code, item.depositCode)
                    }
                } else {
                    context.getString(StringResources.deposit_owner_account, item.ownerAccount)
                }
        }

        // Both click listeners capture the position from this bind and route into toggleSelection,
        // so in plain mode tapping either one raises onItemClick.
        itemLayout?.setOnClickListener {
            toggleSelection(position)
        }
        checkBox?.setOnClickListener {
            toggleSelection(position)
        }
        permissionLayout?.setOnClickListener {
            actionListener?.onPermissionChanged(position, item)
        }
        durationLayout?.setOnClickListener {
            actionListener?.onDurationChanged(position, item)
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter the adapter's
     * selection state.
     */
    fun getSelectedItems(): ArrayList<DepositDeviceBean> = selectedItems

    /**
     * In select mode this flips the bean's flag, keeps selectedItems in step, redraws the row and
     * reports the new size; otherwise only the click listener is told. Example: with two rows
     * selected, tapping an unselected row makes the reported count 3.
     */
    fun toggleSelection(position: Int) {
        val item = items[position]
        if (selectMode) {
            item.isSelected = !item.isSelected
            if (item.isSelected) selectedItems.add(item) else selectedItems.remove(item)
            notifyItemChanged(position)
            actionListener?.onSelectionCountChanged(selectedItems.size)
        } else {
            clickListener?.onItemClick(item)
        }
    }

    fun setItemClickListener(l: ItemClickListener?) { clickListener = l }
    fun setActionListener(l: ActionListener?) { actionListener = l }

    /**
     * Copies only permission and durationTime onto the bean already in the list, keeping that
     * object so selectedItems still refers to it, then redraws the row.
     */
    fun updateItem(position: Int, depositDeviceBean: DepositDeviceBean) {
        items[position].permission = depositDeviceBean.permission
        items[position].durationTime = depositDeviceBean.durationTime
        notifyItemChanged(position)
    }
}
