/*
 * Lists cloud storage services for devices, building on BaseRecyclerAdapter, which calls convert
 * for each row. Each row looks up its device by cloud id and channel in AppState.deviceListService
 * and shows the cover, alias, a smart-cloud AI icon and a reminder tag, plus a checkbox when
 * selection mode is on. The selection lives in this adapter as a list of row positions.
 * setSelectionMode and clearSelection empty it and refresh every row, selectAll refills it, and a
 * row click toggles its own position before passing the item to the registered listener.
 */
package cloudservice

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cloudservice.AppState
import app.cloudservice.R
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudServiceSelectAdapter(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<CloudStorageServiceInfo>(context, layoutId) {
    
    /**
     * Optional. When no listener is set, clicks still toggle selection but nothing else is
     * notified.
     */
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Changed only through setHideSmartIcon, which does not refresh, so a new value shows on the
     * next bind.
     */
    private var hideSmartIcon = false

    private var selectionMode = false
    /**
     * Stores row positions rather than items. Every mode change empties it.
     */
    private val selectedPositions = mutableListOf<Int>()
    
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(24934)
        // The casts have no null or type checks, so the layout given as layoutId must contain all
        // six ids with these exact view types.
        val deviceCover = holder.getView(R.id.devicelist_cover_view) as BaseDeviceCover
        val deviceName = holder.getView(R.id.device_item_name_tv) as TextView
        val selectedIcon = holder.getView(R.id.devicelist_select_status_iv) as ImageView
        val serviceTagText = holder.getView(R.id.device_item_status_tv) as TextView
        val serviceTagIcon = holder.getView(R.id.device_item_status_iv) as ImageView
        val arrowIcon = holder.getView(R.id.device_item_next_iv) as ImageView
        val item = items.getOrNull(position)
        
        if (item != null) {
            // The third lookup argument is fixed at 0. If no device matches, the row returns early
            // and keeps its previous content.
            val device = AppState.deviceListService.getDeviceByIdAndChannel(
                item.cloudDeviceID,
                item.channelID,
                0
            ) ?: run {
                MethodTrace.exit(24934)
                return
            }
            
            // The checkbox is GONE outside selection mode, but the arrow only becomes INVISIBLE
            // inside it, so the arrow's space is kept.
            TPViewUtils.setVisibility(if (selectionMode) View.VISIBLE else View.GONE, selectedIcon)
            TPViewUtils.setVisibility(if (selectionMode) View.INVISIBLE else View.VISIBLE, arrowIcon)

            // The checkmark is derived from selectedPositions on every bind, so a full refresh
            // redraws it correctly for every row.
            TPViewUtils.setImageSource(
                selectedIcon, if (selectedPositions.contains(position)) {
                    R.drawable.device_select_checked
                } else {
                    R.drawable.device_select_unchecked
                }
            )
            
            TPViewUtils.setText(deviceName, device.alias)
            deviceCover.setCloudEnabled(false)
            deviceCover.setShowPlayIcon(false)
            deviceCover.setMessagePushEnabled(false)
            deviceCover.bindDevice(device)
            
            // A new listener is set on every bind, capturing this row's position, item and
            // checkbox view for handleItemClick.
            holder.itemView.setOnClickListener {
                handleItemClick(position, selectedIcon, item, it)
            }
            
            // The AI icon appears only when all three hold: it is not hidden, the item is a smart
            // cloud storage service, and the item has service.
            TPViewUtils.setVisibility(
                if (hideSmartIcon || !item.isSmartCloudStorageService || !item.hasService()) {
                    View.GONE
                } else {
                    View.VISIBLE
                },
                serviceTagIcon
            )

            // The enabled image requires both hasService and isAIAnalyseServiceEnable. The image
            // is set even when the icon is hidden.
            TPViewUtils.setImageSource(
                serviceTagIcon,
                if (item.hasService() && item.isAIAnalyseServiceEnable) {
                    R.drawable.smart_cloud_ai_enabled
                } else {
                    R.drawable.smart_cloud_ai_disabled
                }
            )

            // The first matching branch wins. With both reminder flags true the combined string is
            // used, with only the message flag the message string, and with neither an empty tag
            // that hides the view.
            val tagText = when {
                item.isMessageReminderEnable && item.isPhoneReminderEnable -> context.getString(R.string.cloud_reminder_message_and_phone)
                item.isMessageReminderEnable -> context.getString(R.string.cloud_reminder_message)
                item.isPhoneReminderEnable -> context.getString(R.string.cloud_reminder_phone)
                else -> ""
            }

            if (tagText.isNotEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, serviceTagText)
                TPViewUtils.setText(serviceTagText, tagText)
            } else {
                TPViewUtils.setVisibility(View.GONE, serviceTagText)
            }
        }
        MethodTrace.exit(24934)
    }

    /**
     * In selection mode, toggles this position in the list and redraws only this row's checkbox
     * directly, without notifying the adapter. The listener is called in both modes.
     */
    private fun handleItemClick(
        position: Int,
        selectedIcon: ImageView,
        item: CloudStorageServiceInfo,
        view: View
    ) {
        MethodTrace.enter(24946)
        if (selectionMode) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
            // 更新UI
            TPViewUtils.setImageSource(
                selectedIcon, if (selectedPositions.contains(position)) {
                    R.drawable.device_select_checked
                } else {
                    R.drawable.device_select_unchecked
                }
            )
        }
        onItemClickListener?.onItemClick(item)
        MethodTrace.exit(24946)
    }

    /**
     * The selection is cleared whether the mode is turned on or off. A full refresh is needed
     * because every row's checkbox and arrow visibility depends on the mode.
     */
    fun setSelectionMode(enabled: Boolean) {
        MethodTrace.enter(24848)
        selectionMode = enabled
        selectedPositions.clear()
        notifyDataSetChanged()
        MethodTrace.exit(24848)
    }

    @SuppressLint("NewApi")
    fun selectAll() {
        MethodTrace.enter(24861)
        selectedPositions.clear()
        items.forEach { item ->
            selectedPositions.add(items.indexOf(item))
        }
        notifyDataSetChanged()
        MethodTrace.exit(24861)
    }

    fun clearSelection() {
        MethodTrace.enter(24865)
        selectedPositions.clear()
        notifyDataSetChanged()
        MethodTrace.exit(24865)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        MethodTrace.enter(24853)
        onItemClickListener = listener
        MethodTrace.exit(24853)
    }

    /**
     * Stores the flag without refreshing.
     */
    fun setHideSmartIcon(hide: Boolean) {
        hideSmartIcon = hide
    }

    /**
     * Receives the clicked row's item after any selection toggle has been applied.
     */
    interface OnItemClickListener {
        fun onItemClick(item: CloudStorageServiceInfo)
    }
}
