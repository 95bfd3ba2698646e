/*
 * Shows a full-screen action sheet that lists devices with their cloud storage usage and reports
 * the device the user taps. The constructor inflates the layout, and init fills the list and
 * routes the mask and close views to dismiss. Each row is bound by looking the device up in a
 * storage service resolved through the router, which supplies aliases and tells multi-channel
 * devices apart. Tapping an unselected row passes the device and its displayed name to the
 * listener, then dismisses the popup.
 */
package app.dalrania

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.track2.TrackProxy
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaUsageOfDevice
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

/**
 * In each Pair, the Boolean marks the row that is currently selected: it shows a checkmark, and
 * tapping it does nothing.
 */
class DalraNiaDevicePopup(
    private val context: Context,
    private val deviceList: ArrayList<Pair<DalraNiaUsageOfDevice, Boolean>>,
    private val listener: DeviceSelectListener
) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(LayoutRes.popup_cloud_space_device_select, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
), PopupWindow.OnDismissListener, View.OnClickListener {

    interface DeviceSelectListener {
        /**
         * deviceName is the text shown in the row's main label, so for multi-channel devices it is
         * the channel name, not the device alias.
         */
        fun onDeviceSelected(device: DalraNiaUsageOfDevice, deviceName: String)
    }

    /**
     * Both helpers read contentView, which the superclass constructor has already set from the
     * inflated layout.
     */
    init {
        MethodTrace.enter(63575)
        setupRecyclerView()
        setupListeners()
        MethodTrace.exit(63575)
    }

    /**
     * The first call does the router lookup, and later calls reuse that same instance.
     */
    fun getStorageService(): DeviceInfoServiceForCloudStorage {
        MethodTrace.enter(63576)
        val result = storageServiceDelegate.value
        MethodTrace.exit(63576)
        return result
    }

    // Resolved through the router on first use
    private val storageServiceDelegate = lazy {
        MethodTrace.enter(63543)
        // The cast throws if navigation returns null or an object of another type.
        val result = ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage
        MethodTrace.exit(63543)
        result
    }

    /**
     * Gives the base action sheet the dimmed background view, which is also wired to dismiss in
     * setupListeners.
     */
    override fun getMaskView(): View? {
        MethodTrace.enter(63601)
        val result = contentView.findViewById<View>(IdRes.cloud_space_device_mask_view)
        MethodTrace.exit(63601)
        return result
    }

    override fun getMenuView(): View {
        MethodTrace.enter(63598)
        val result: View = contentView.findViewById<View>(IdRes.cloud_space_device_content_layout)
        MethodTrace.exit(63598)
        return result
    }

    private fun setupListeners() {
        MethodTrace.enter(63595)
        setOnDismissListener(this)
        // Both views go to onClick below, which dismisses the popup for either id.
        TPViewUtils.setOnClickListenerTo(this,
            contentView.findViewById(IdRes.cloud_space_device_mask_view),
            contentView.findViewById(IdRes.cloud_space_device_close_view)
        )
        MethodTrace.exit(63595)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(63589)
        val adapter = DalraNiaDeviceAdapter(context, LayoutRes.item_cloud_space_device)
        contentView.findViewById<RecyclerView>(IdRes.cloud_space_device_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // This hands over a shallow copy, so later adds or removes on deviceList do not change
        // this list.
        adapter.setData(ArrayList(deviceList))
        MethodTrace.exit(63589)
    }

    inner class DalraNiaDeviceAdapter(
        context: Context,
        layoutId: Int
    ) : BaseRecyclerAdapter<Pair<DalraNiaUsageOfDevice, Boolean>>(context, layoutId) {

        init {
            MethodTrace.enter(63485)
            MethodTrace.exit(63485)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(63525)
            val (device, isSelected) = items[position]
            val nameTv: TextView = holder.getView<TextView>(IdRes.cloud_space_device_name_tv)
            val channelNameTv: TextView = holder.getView<TextView>(IdRes.cloud_space_device_sub_name_tv)
            val spaceNumTv: TextView = holder.getView<TextView>(IdRes.cloud_space_device_capacity_tv)
            val selectIv: ImageView = holder.getView<ImageView>(IdRes.cloud_space_device_check_iv)

            // The special entry is matched by its localized display name and shows only that name,
            // with no channel line and no usage.
            if (device.deviceName == context.getString(StringRes.cloud_space_special_device_name)) {
                TPViewUtils.setVisibility(View.GONE, channelNameTv, spaceNumTv)
                TPViewUtils.setText(nameTv, device.deviceName)
            } else {
                val storageDevice = getStorageService().getCloudStorageDevice(device.deviceId, device.channelId, 0)
                // An empty alias falls back to a numbered default. The index is shifted by one, so
                // channel 0 shows as 1.
                val channelName = storageDevice.getChannelAlias(device.channelId).takeIf { it.isNotEmpty() }
                    ?: context.getString(StringRes.default_channel_name_with_id, device.channelId + 1)
                val deviceName = storageDevice.getAlias().takeIf { it.isNotEmpty() } ?: device.deviceName

                // Multi-channel devices show the channel name first and the device name below it
                if ((device.channelId > 0 || storageDevice.isNVR() || storageDevice.isSupportMultiSensor() && !storageDevice.isDoorbellDualDevice())) {
                    TPViewUtils.setVisibility(View.VISIBLE, channelNameTv)
                    TPViewUtils.setText(nameTv, channelName)
                    TPViewUtils.setText(channelNameTv, deviceName)
                } else {
                    TPViewUtils.setVisibility(View.GONE, channelNameTv)
                    TPViewUtils.setText(nameTv, deviceName)
                }
                TPViewUtils.setVisibility(View.VISIBLE, spaceNumTv)
                // Usage is converted from bytes into a readable size string before it goes into
                // the localized template.
                TPViewUtils.setText(spaceNumTv, context.getString(StringRes.cloud_space_device_used_size,
                    TPTransformUtils.getSizeStringFromBytes(device.usedSize.toDouble()))
                )
            }
            TPViewUtils.setVisibility(if (isSelected) View.VISIBLE else View.GONE, selectIv)
            holder.itemView.setOnClickListener {
                MethodTrace.enter(63530)
                // A tap on the already selected row is ignored, and the popup stays open.
                if (!isSelected) {
                    listener.onDeviceSelected(device, nameTv.text.toString())
                    dismiss()
                }
                MethodTrace.exit(63530)
            }
            MethodTrace.exit(63525)
        }
    }

    /**
     * The popup registers itself as its own dismiss listener in setupListeners, but does nothing
     * when dismissed.
     */
    override fun onDismiss() {}

    override fun onClick(v: View) {
        MethodTrace.enter(63609)
        // The click is reported to tracking before the id is checked, so taps on any view routed
        // here are recorded.
        TrackProxy.onViewClicked(v)
        val id = v.id
        if (id == IdRes.cloud_space_device_mask_view || id == IdRes.cloud_space_device_close_view) {
            dismiss()
        }
        MethodTrace.exit(63609)
    }
}
