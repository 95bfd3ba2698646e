/*
 * RecyclerView adapter for devices that have a firmware upgrade. Each row shows the name, IP, MAC,
 * a version or status line, a status icon, a device image and an optional "important" label. The
 * adapter keeps the caller's list of UpgradeDeviceItem, so a status the caller changes on an item
 * appears once the adapter is notified. bindItem lays out a row according to the item's
 * CheckState. onViewAttachedToWindow re-applies the UPGRADING icon so its animation restarts when
 * a row comes back on screen.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding4.DetailPanelBinding
import app.mine.MineManagerImpl
import app.res2.AttrIds
import app.resid.ColorIds
import res.DrawableIds
import app.res2.StringIds
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class UpgradeDeviceAdapter(
    dataList: ArrayList<UpgradeDeviceItem>,
    private val listener: UpgradeDeviceAdapter.OnUpgradeItemClickListener? = null,
    private val loadCoverScope: () -> CoroutineScope
) : RecyclerView.Adapter<UpgradeDeviceAdapter.UpgradeDeviceViewHolder>() {

    init {
        MethodTrace.enter(15009)
    }

    /**
     * This is the caller's ArrayList object, not a copy, so adding, removing or changing items
     * there changes what getItemCount and bindItem see.
     */
    private val items = dataList

    init {
        MethodTrace.exit(15009)
    }

    interface OnUpgradeItemClickListener {
        fun onItemClick(position: Int, item: UpgradeDeviceItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpgradeDeviceViewHolder {
        MethodTrace.enter(15126)
        val viewHolder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(15126)
        return viewHolder
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(15020)
        val size = items.size
        MethodTrace.exit(15020)
        return size
    }

    override fun onBindViewHolder(holder: UpgradeDeviceViewHolder, position: Int) {
        MethodTrace.enter(15131)
        bindItem(holder, position)
        MethodTrace.exit(15131)
    }

    override fun onViewAttachedToWindow(holder: UpgradeDeviceViewHolder) {
        MethodTrace.enter(15135)
        super.onViewAttachedToWindow(holder)
        refreshAttachedItem(holder)
        MethodTrace.exit(15135)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): UpgradeDeviceViewHolder {
        MethodTrace.enter(15019)
        val binding = DetailPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        MethodTrace.exit(15019)
        return UpgradeDeviceViewHolder(binding)
    }

    /**
     * Refresh the icon state when the item view is attached to window.
     */
    private fun refreshAttachedItem(holder: UpgradeDeviceViewHolder) {
        MethodTrace.enter(15068)
        // adapterPosition can be NO_POSITION (-1) or out of range after data changes; getOrNull
        // then yields null and the refresh is skipped.
        val item = items.getOrNull(holder.adapterPosition) ?: run {
            MethodTrace.exit(15068)
            return
        }
        val status = item.status
        // Only UPGRADING carries an animation, so only that state needs re-applying when the view
        // reattaches.
        if (status == CheckState.UPGRADING) {
            updateStatusIcon(holder.statusIcon, status)
        }
        MethodTrace.exit(15068)
    }

    private fun bindItem(holder: UpgradeDeviceViewHolder, position: Int) {
        MethodTrace.enter(15060)
        val item = items.getOrNull(position) ?: let {
            MethodTrace.exit(15060)
            return
        }
        val deviceInfo = item.info
        val status = item.status

        with(holder) {
            nameText.text = deviceInfo.name

            val context = BaseApplication.instance

            // One placeholder string stands in for an empty IP or MAC. For example, an empty ip
            // shows ipFormat filled with that placeholder.
            val defaultIpMac = context.getString(StringIds.ispUnknown)

            val currentIp = deviceInfo.ip.ifEmpty { defaultIpMac }
            ipText.text = context.getString(StringIds.ipFormat, currentIp)

            val currentMac = deviceInfo.mac.ifEmpty { defaultIpMac }
            macText.text = context.getString(StringIds.macFormat, currentMac)

            versionText.text = getStatusText(status, deviceInfo)
            updateStatusIcon(statusIcon, status)

            // Each branch sets both visibilities so a recycled row never keeps another row's
            // layout. FAIL swaps the MAC line for the failure reason in the error color. SUCCESS
            // hides both lines, and every other state shows the MAC line and hides the status
            // line.
            when (status) {
                CheckState.FAIL -> {

                    upgradeStatusText.text = MineManagerImpl.getUpgradeFailReason(deviceInfo.errorCode, deviceInfo.devID, deviceInfo.listType)
                    upgradeStatusText.setTextColor(upgradeStatusText.context.getColor(
                        ColorIds.errorText))
                    upgradeStatusText.visibility = View.VISIBLE
                    macText.visibility = View.GONE
                }

                CheckState.SUCCESS -> {
                    upgradeStatusText.visibility = View.GONE
                    macText.visibility = View.GONE
                }

                else -> {
                    upgradeStatusText.visibility = View.GONE
                    macText.visibility = View.VISIBLE
                }
            }

            // The scope factory is called on each bind, so each image load uses whatever scope the
            // caller supplies at that moment.
            MineManagerImpl.loadDeviceImage(loadCoverScope(), deviceInfo.devID, deviceInfo.channelID, deviceInfo.listType, deviceIcon)

            // The label shows when fwUpgradeLevel is at least 3000. For example, 3000 shows it and
            // 2999 hides it.
            TPViewUtils.setVisibility(if (deviceInfo.fwUpgradeLevel >= IMPORTANT_UPGRADE_FW_LEVEL) View.VISIBLE else View.GONE, importantText)
            itemView.setOnClickListener {
                MethodTrace.enter(15119)
                // The position is read at tap time, so after inserts or removals the listener gets
                // the current position along with the item captured at bind.
                listener?.onItemClick(adapterPosition, item)
                MethodTrace.exit(15119)
            }
        }
        MethodTrace.exit(15060)
    }

    class UpgradeDeviceViewHolder(binding: DetailPanelBinding) : RecyclerView.ViewHolder(binding.root) {
        val statusIcon: ImageView
        val deviceIcon: ImageView
        val nameText: TextView
        val ipText: TextView
        val macText: TextView
        val versionText: TextView
        val upgradeStatusText: TextView
        val importantText: TextView

        init {
            MethodTrace.enter(14980)
            // The layout's view ids differ from the field roles, so this mapping alone decides
            // which view shows what; for example, the device name goes to detailText.
            this.statusIcon = binding.arrowImage
            this.deviceIcon = binding.avatarImage
            this.nameText = binding.detailText
            this.ipText = binding.nameText
            this.macText = binding.statusText
            this.versionText = binding.noteText
            this.upgradeStatusText = binding.labelText
            this.importantText = binding.valueText
            MethodTrace.exit(14980)
        }
    }

    companion object {
        private const val IMPORTANT_UPGRADE_FW_LEVEL = 3000
    }

    private fun getStatusText(
        status: CheckState,
        deviceInfo: UpgradeDeviceInfo,
    ): String {
        MethodTrace.enter(15109)
        // SUCCESS and FAIL each have their own format, and every other state uses the new-version
        // format. All three are filled with newFirmwareVersion.
        val stringRes = when (status) {
            CheckState.SUCCESS -> StringIds.upgradeSuccessFormat
            CheckState.FAIL -> StringIds.upgradeFailFormat
            else -> StringIds.newVersionFormat
        }

        val string = BaseApplication.instance.getString(stringRes, deviceInfo.newFirmwareVersion)
        MethodTrace.exit(15109)
        return string
    }

    private fun updateStatusIcon(imageView: ImageView, status: CheckState) {
        MethodTrace.enter(15097)
        val context = imageView.context
        // The when covers all five CheckState values with no else branch, so a new state will not
        // compile until it gets an icon here.
        val iconResId = when (status) {
            CheckState.SUCCESS -> DrawableIds.statusSuccess
            CheckState.FAIL -> DrawableIds.statusFail
            CheckState.UPGRADING -> DrawableIds.statusUpgrading
            CheckState.CHECKED -> DrawableIds.statusChecked
            CheckState.UNCHECKED -> DrawableIds.statusUnchecked
        }
        val drawable = ContextCompat.getDrawable(context, iconResId)


        imageView.setImageDrawable(drawable)
        if (status == CheckState.UPGRADING) {
            // The animation is loaded once per view and reused, so repeated binds restart it
            // instead of stacking new ones.
            if (imageView.animation == null) { // 仅在需要时创建动画
                imageView.animation = AnimationUtils.loadAnimation(imageView.context,
                    AttrIds.attrId)
            }
            imageView.animation?.start()
        } else {
            // Cancelling and clearing the animation stops a recycled view that was upgrading from
            // continuing to animate.
            imageView.animation?.cancel()
            imageView.animation = null // 清除动画
        }
        MethodTrace.exit(15097)
    }


}
