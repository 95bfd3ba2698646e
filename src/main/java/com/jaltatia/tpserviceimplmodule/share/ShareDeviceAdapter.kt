/*
 * Lists shareable device channels mixed with hint rows and tracks which channels the user picks,
 * optionally capped at a maximum count. Each row's ShareBusinessAddBean type decides its look:
 * type 0 is a selectable device row, type 2 a device row without a checkbox, and any other type a
 * hint row. Taps go through toggleItem, which flips the bean's isChecked flag and keeps
 * selectedDevices in step; selectAll and clearSelection do the same in bulk. The listener, when
 * set, hears each single pick and each refusal at the cap.
 */
package com.jaltatia.tpserviceimplmodule.share

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.cloudservice.R
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import com.jaltatia.tpserviceimplmodule.bean.ShareBusinessAddBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.TPSettingCheckBox

class ShareDeviceAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_DEVICE = 0
    }

    /**
     * Holds the caller's list itself, not a copy; setItems does not notify, so new rows appear
     * only after a notify call.
     */
    private var items = ArrayList<ShareBusinessAddBean>()
    /**
     * Holds the same bean objects as items, in pick order; the cap counts this list's size, not
     * the isChecked flags.
     */
    private val selectedDevices = ArrayList<BusinessShareDeviceBean>()
    private var maxSelectCount = 0
    /**
     * When true, a pick is refused once selectedDevices holds maxSelectCount beans, so a cap of 0
     * then refuses every pick.
     */
    private var limitEnabled = false
    private var listener: SelectionListener? = null

    private var currentDeviceId: String = ""
    private var currentChannelId: Int = 0

    interface SelectionListener {
        fun onItemChecked(position: Int, checked: Boolean)
        fun onLimitReached()
    }

    fun setItems(items: ArrayList<ShareBusinessAddBean>) {
        this.items = items
    }

    fun setMaxSelectCount(maxSelectCount: Int) {
        this.maxSelectCount = maxSelectCount
    }

    fun setLimitEnabled(enabled: Boolean) {
        this.limitEnabled = enabled
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * Returns the live list, so it keeps changing with later picks.
     */
    fun getSelectedDevices(): ArrayList<BusinessShareDeviceBean> {
        return selectedDevices
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end give -1, which onCreateViewHolder builds as a hint row.
        if (position >= items.size) return -1
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Type 2 uses the device layout as well, but without a selectable checkbox
        val view = when (viewType) {
            TYPE_DEVICE, 2 -> LayoutInflater.from(parent.context).inflate(
                R.layout.share_device_item, parent, false
            )
            else -> LayoutInflater.from(parent.context).inflate(
                R.layout.share_hint_item, parent, false
            )
        }
        return when (viewType) {
            TYPE_DEVICE, 2 -> ShareDeviceViewHolder(view)
            else -> HintViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val shareBean = item.businessShareBean
        val itemType = item.type

        when (holder) {
            is ShareDeviceViewHolder -> {
                val devInfoService = AppState.devInfoService
                val device = devInfoService.getDevice(shareBean.deviceID, -1, 0)

                // NVR and multi-sensor devices show the display name of this bean's channel; other
                // devices show the device alias.
                holder.nameText.text = if (device.isNVR() || device.isSupportMultiSensor()) {
                    CloudServiceHelper.getChannelDisplayName(device, shareBean.channelID)
                } else {
                    device.getAlias()
                }

                CloudServiceHelper.loadPreviewImage(
                    context,
                    device,
                    shareBean.channelID,
                    holder.coverImage
                )

                // A negative currentChannelId counts as 0, so -1 matches a bean on channel 0; the
                // device id must match as well.
                val isCurrent = TextUtils.equals(currentDeviceId, shareBean.deviceID) &&
                    currentChannelId.coerceAtLeast(0) == shareBean.channelID
                holder.currentDeviceText.visibility = if (isCurrent) View.VISIBLE else View.GONE

                val isChannelShared = AppState.shareService.isChannelShared(
                    shareBean.deviceID,
                    shareBean.channelID
                )
                holder.shareStatusText.visibility = if (isChannelShared) View.VISIBLE else View.GONE

                val showCheckbox = itemType == TYPE_DEVICE
                holder.checkBox.visibility = if (showCheckbox) View.VISIBLE else View.GONE
                holder.checkBox.setSrc(
                    R.drawable.share_checkbox_checked,
                    R.drawable.share_checkbox_unchecked,
                    R.drawable.share_checkbox_disabled
                )
                holder.checkBox.isChecked = shareBean.isChecked

                // RecyclerView reuses holders only within a view type, so type 2 holders never
                // pick up these listeners; each lambda keeps the position from this bind.
                if (showCheckbox) {
                    holder.checkBox.setOnClickListener { v -> onCheckClick(position, v) }
                    holder.itemView.setOnClickListener { v -> onItemClick(position, v) }
                }
            }
            is HintViewHolder -> {
                holder.hintText.text = item.hintText
            }
        }
    }

    private fun onCheckClick(position: Int, view: View) {
        toggleItem(position)
    }

    private fun onItemClick(position: Int, view: View) {
        toggleItem(position)
    }

    /**
     * A pick past the cap is undone before it counts. With the limit on, maxSelectCount 3 and
     * three selected, 3 + 1 > 3, so the bean is unchecked again, the listener gets
     * onItemChecked(position, false) and then onLimitReached, and the row is not redrawn.
     * Positions past the end are ignored.
     */
    private fun toggleItem(position: Int) {
        if (position >= items.size) return
        val item = items[position]
        val shareBean = item.businessShareBean

        val newChecked = !shareBean.isChecked
        shareBean.isChecked = newChecked

        if (newChecked) {
            if (limitEnabled && selectedDevices.size + 1 > maxSelectCount) {
                shareBean.isChecked = false
                listener?.onItemChecked(position, shareBean.isChecked)
                listener?.onLimitReached()
                return
            }
            selectedDevices.add(shareBean)
        } else {
            selectedDevices.remove(shareBean)
        }

        notifyItemChanged(position)
        listener?.onItemChecked(position, shareBean.isChecked)
    }

    /**
     * Checks unchecked type 0 rows in list order and stops at the cap, keeping the ones already
     * added. With maxSelectCount 5, three selected and four unchecked, two are added, the third
     * gives 5 + 1 > 5, onLimitReached fires once and all rows redraw. onItemChecked is never
     * called here.
     */
    fun selectAll() {
        val unselected = items.filter { it.type == TYPE_DEVICE && !it.businessShareBean.isChecked }
            .map { it.businessShareBean }

        for (bean in unselected) {
            if (limitEnabled && selectedDevices.size + 1 > maxSelectCount) {
                listener?.onLimitReached()
                notifyDataSetChanged()
                return
            }
            bean.isChecked = true
            selectedDevices.add(bean)
        }

        notifyDataSetChanged()
    }

    /**
     * Type 2 beans keep their isChecked flag, and no listener call is made.
     */
    fun clearSelection() {
        items.filter { it.type == TYPE_DEVICE }
            .forEach { it.businessShareBean.isChecked = false }
        selectedDevices.clear()
        notifyDataSetChanged()
    }

    /**
     * Each view is found by id once per holder; a cast throws if the layout's view there has a
     * different type.
     */
    inner class ShareDeviceViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val nameText: TextView = getView(R.id.share_device_name_tv) as TextView
        val shareStatusText: TextView = getView(R.id.share_device_share_status_tv) as TextView
        val coverImage: RoundImageView = getView(R.id.share_device_cover_iv) as RoundImageView
        val checkBox: TPSettingCheckBox = getView(R.id.share_device_cb) as TPSettingCheckBox
        val currentDeviceText: TextView = getView(R.id.share_device_current_device_tv) as TextView
        val divider: View = getView(R.id.share_device_divider)
    }

    inner class HintViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val hintText: TextView = getView(R.id.share_hint_tv) as TextView
    }
}
