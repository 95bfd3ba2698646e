/*
 * Lists groups and shows a check on each group the device already belongs to. The device's group
 * ids for the given scope are read from DeviceListManager at construction and on reloadSelected. A
 * click sends a select or deselect event to the listener, based on that cached list. The adapter
 * never edits the list itself, so the checks change only after reloadSelected and a rebind.
 */
package app.homeselect

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.deviceadd.IdRes
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import app.devicelist.util.getGroupIdList

/**
 * 分组选择列表适配器。
 *
 * 当前分组点击无效；其余分组点击时根据选中状态通知监听器选中或取消，
 * 选中项显示勾选图标。
 * 提供 [reloadSelected] 刷新选中状态。
 */
class GroupSelectAdapter(
    context: Context,
    layoutRes: Int,
    private val deviceId: String,
    private val scope: Int,
    private val listener: GroupSelectListener
) : BaseRecyclerAdapter<GroupBean>(context, layoutRes) {

    /**
     * Empty when the device is not found or has no groups in this scope, so no row shows a check.
     */
    private var selectedGroupIds: List<String> =
        DeviceListManagerProvider.getDeviceListManager().getDevice(deviceId, scope)?.getGroupIdList(scope).orEmpty()

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val ivSelect = holder.getView<ImageView>(IdRes.IV_SELECT)
        val tvName = holder.getView<TextView>(IdRes.TV_NAME)
        // A null item skips binding, and the recycled view keeps whatever it showed before.
        val groupBean = items[position] ?: return

        TPViewUtils.setText(tvName, groupBean.name)
        TPViewUtils.setVisibility(
            if (isSelected(groupBean.id)) View.VISIBLE else View.GONE,
            ivSelect
        )

        holder.itemView.setOnClickListener {
            // 当前分组不响应点击
            if (groupBean.id == DeviceListManagerProvider.getDeviceListManager().getCurrentHome()) return@setOnClickListener

            // Checked against the cached ids, so a second click before reloadSelected sends the
            // same event again.
            if (isSelected(groupBean.id)) {
                listener.onGroupDeselected(groupBean.id)
            } else {
                listener.onGroupSelected(groupBean.id)
            }
        }
    }

    fun isSelected(groupId: String): Boolean {
        return selectedGroupIds.contains(groupId)
    }

    /**
     * 重新获取选中的分组。
     */
    fun reloadSelected() {
        // Does not notify the adapter; visible checks update on the next bind.
        selectedGroupIds = DeviceListManagerProvider.getDeviceListManager().getDevice(deviceId, scope)?.getGroupIdList(scope).orEmpty()
    }

    interface GroupSelectListener {
        fun onGroupSelected(groupId: String)
        fun onGroupDeselected(groupId: String)
    }
}
