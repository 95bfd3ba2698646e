/*
 * Binds one device row in the device list: a selection icon, the name, the share status and a
 * cover image. bindDevice stores the listener before calling refreshSelectStatus, because
 * refreshSelectStatus asks that listener whether the current adapter position is checked.
 * refreshSelectStatus can also be called alone to update only the icon. The cover's scale type
 * comes from getScaleType, which relies on isCorridorVertical for corridor devices, and the cover
 * background color follows the chosen scale type.
 */
package app.devicelist2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import com.jaltatia.ipc.R
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import devicelist.ServiceLocator
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

/**
 * Description: 设备列表 ViewHolder
 */
class DeviceListViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    init {
        MethodTrace.enter(62433)
    }

    private val selectStatusIcon: ImageView = itemView.findViewById(R.id.device_select_status_iv)
    private val coverIcon: ImageView = itemView.findViewById(R.id.device_cover_iv)
    private val nameText: TextView = itemView.findViewById(R.id.device_name_tv)
    private val statusLayout: View = itemView.findViewById(R.id.device_status_layout)
    private val statusIcon: ImageView = itemView.findViewById(R.id.device_status_iv)
    private val statusText: TextView = itemView.findViewById(R.id.device_status_tv)

    init {
        MethodTrace.exit(62433)
    }

    /**
     * Null until the first bindDevice, and refreshSelectStatus treats null as unchecked through
     * the == true test.
     */
    private var listener: DeviceItemListener? = null

    /**
     * Checks run in priority order, and the first match wins. A device that supports fish eye and
     * is also dual stitching gets CENTER_CROP. A corridor device that maps to vertical gets
     * FIT_CENTER, a horizontal one gets FIT_XY, and any other device also falls through to FIT_XY.
     */
    fun getScaleType(device: DeviceInfo2): ImageView.ScaleType {
        MethodTrace.enter(62501)
        val scaleType = if (device.isSupportFishEye || device.isOnlySupport4To3Ratio) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            if (device.isDualStitching || device.isStreamVertical) {
                ImageView.ScaleType.FIT_CENTER
            } else {
                if (device.isSupportCorridor)
                    if (isCorridorVertical(device)) {
                        ImageView.ScaleType.FIT_CENTER
                    } else {
                        ImageView.ScaleType.FIT_XY
                    }
                else ImageView.ScaleType.FIT_XY
            }
        }
        MethodTrace.exit(62501)
        return scaleType
    }

    fun bindDevice(context: Context, device: DeviceInfo2, listener: DeviceItemListener) {
        MethodTrace.enter(62483)
        this.listener = listener
        refreshSelectStatus()
        // 名称
        TPViewUtils.setText(nameText, device.deviceName)
        // 状态
        val channelID = device.channelID
        // The !! throws if the service has no device for this ID and list type.
        val deviceBean: DeviceForList = ServiceLocator.getDeviceListService().getDeviceByGroupId(device.deviceID, device.listType)!!
        // When channelID is -1 the status comes from the device bean, otherwise from the matching
        // channel. If no such channel exists, the status is empty and the status layout is hidden.
        val shareStatus = if (channelID != -1) {
            deviceBean.getChannelBeanByID(channelID)?.getShareStatusString(context) ?: ""
        } else {
            deviceBean.getShareStatusString(context) ?: ""
        }
        val shareByOthers = deviceBean.isOthers
        if (TextUtils.isEmpty(shareStatus)) {
            TPViewUtils.setVisibility(View.GONE, statusLayout)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, statusLayout)
            TPViewUtils.setImageDrawable(
                statusIcon,
                ContextCompat.getDrawable(
                    context,
                    if (shareByOthers) R.drawable.icon_status_share else R.drawable.icon_status_share3
                )
            )
            TPViewUtils.setText(statusText, shareStatus)
        }
        // 封面
        // scaletype: corridor 竖屏 -> fit-center, corridor 横屏 -> fit xy
        // background color: fit-center -> os_black_1, 其他 -> ti_black_2
        val scaleType = getScaleType(device)
        TPViewUtils.setScaleType(coverIcon, scaleType)
        // FIT_CENTER can leave bars around the image, and those covers get the os_black_1
        // background. Every other scale type gets ti_black_2.
        TPViewUtils.setBackgroundColor(
            coverIcon,
            ContextCompat.getColor(
                context,
                if (scaleType == ImageView.ScaleType.FIT_CENTER) R.color.os_black_1 else R.color.ti_black_2
            )
        )
        // The default cover is set before any load, so a recycled row does not keep the previous
        // device's image when this device has no cover URL.
        TPViewUtils.setImageDrawable(coverIcon, ContextCompat.getDrawable(context, R.drawable.common_default_cover))
        val url = IPCPlayerManager.getDeviceCover(device.devID, channelID)
        if (!TextUtils.isEmpty(url)) {
            // Memory and disk caching are both off, so each bind loads the cover again.
            TPImageLoaderUtil.getInstance()
                .loadImg(
                    context, url, coverIcon,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
        }
        TPViewUtils.setOnClickListenerTo({ _ ->
            listener.onItemClick(adapterPosition)
        }, itemView)
        MethodTrace.exit(62483)
    }

    fun isCorridorVertical(device: DeviceInfo2): Boolean {
        MethodTrace.enter(62507)
        if (!device.isSupportCorridor) {
            MethodTrace.exit(62507)
            return false
        }
        // The flip and rotate settings are mapped to one code. Codes 0 and 1 count as vertical,
        // and any other code counts as horizontal.
        val displayDir = UiHelper.mapStatusCode(device.imageSwitchFlipType, device.imageSwitchRotateType)
        val isVertical = displayDir == 1 || displayDir == 0
        MethodTrace.exit(62507)
        return isVertical
    }

    fun refreshSelectStatus() {
        MethodTrace.enter(62495)
        // No context is passed to this method, so the drawable is looked up through the
        // application instance.
        val context = BaseApplication.getInstance()
        TPViewUtils.setImageDrawable(
            selectStatusIcon,
            ContextCompat.getDrawable(
                context,
                if (listener?.isItemChecked(adapterPosition) == true)
                    R.drawable.ic_device_list_selected else R.drawable.ic_device_list_unselected
            )
        )
        MethodTrace.exit(62495)
    }

    /**
     * The adapter implements this interface to supply the checked state for each position and to
     * receive row clicks.
     */
    interface DeviceItemListener {
        fun isItemChecked(position: Int): Boolean
        fun onItemClick(position: Int)
    }
}
