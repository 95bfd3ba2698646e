/*
 * Binds each cloud storage service item to a service card view and forwards the card's buttons to
 * an OnServiceCardActionListener. For each row, convert looks up the device for the item's cloud
 * device ID and channel. It then picks the card style, device name and state colours, and installs
 * a card listener that captures that device and item. When listener is null, card clicks do
 * nothing.
 */
package app.cloudstorage4

import android.content.Context
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.res.ViewIds
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class CloudStorageServiceAdapter2(
        context: Context, layoutId: Int, private val cardStyle: Int = 0
) : BaseRecyclerAdapter<CloudStorageServiceInfo>(context, layoutId) {

    init {
        MethodTrace.enter(53078)
        MethodTrace.exit(53078)
    }

    interface OnServiceCardActionListener {
        fun onDeviceSettings(device: DeviceForService, channelId: Int, info: CloudStorageServiceInfo)

        fun onOpenCloudStorage(cloudDeviceId: String, channelId: Int, info: CloudStorageServiceInfo)

        fun onEditService(cloudDeviceId: String, info: CloudStorageServiceInfo)

        fun onManageService(cloudDeviceId: String, channelId: Int, info: CloudStorageServiceInfo)
    }

    var listener: OnServiceCardActionListener? = null

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(53117)
        // An out-of-range position binds nothing and leaves the view as it was.
        val serviceInfo = items.getOrNull(position)
        if (serviceInfo == null) {
            MethodTrace.exit(53117)
            return
        }

        val device = AppState.devInfoService.getDevice(serviceInfo.cloudDeviceID, serviceInfo.channelID, 0)
        val serviceCardLayout = holder.getView(ViewIds.serviceCardLayout) as TPCommonServiceCardLayout
        serviceCardLayout.setIsBuildForList(true)
        serviceCardLayout.setCurServiceInfo(serviceInfo)
        // Smart cloud storage services use style 15 when the adapter is built with the default style
        val style = if (cardStyle == 0 && serviceInfo.isSmartCloudStorageService) {
            15
        } else {
            cardStyle
        }
        serviceCardLayout.style = style
        serviceCardLayout.updateGroupVisibility(2)
        val deviceNameTv = serviceCardLayout.devNameTv
        // A type-0 device without multiple sensors is labelled by its alias; every other device
        // uses the display name for the item's channel.
        val realDeviceName = if (device.getType() == 0 && !device.isSupportMultiSensor()) {
            device.getAlias()
        } else {
            CloudServiceHelper.getChannelDisplayName(device, serviceInfo.channelID)
        }
        deviceNameTv.text = realDeviceName

        // States 0, 3 and 5 use colour set 1 and states 1 and 2 use set 0. Any other state makes
        // no call, so the card keeps the colours it already had.
        when (serviceInfo.state) {
            0 -> {
                serviceCardLayout.bindStateColors(1)
            }
            1,
            2 -> {
                serviceCardLayout.bindStateColors(0)
            }
            3,
            5 -> {
                serviceCardLayout.bindStateColors(1)
            }
        }
        // The card's button names do not match the listener methods one for one. Detail opens
        // cloud storage, manage edits the service, payment opens device settings and upgrade
        // manages the service, while share calls none of them. Cloud device IDs come from the
        // looked-up device, with null turned into an empty string.
        serviceCardLayout.setListener(object : TPCommonServiceCardLayout.ServiceCardListener {
            override fun onDetailClick() {
                MethodTrace.enter(53072)
                listener?.onOpenCloudStorage(device.getCloudDeviceID().orEmpty(), serviceInfo.channelID, serviceInfo)
                MethodTrace.exit(53072)
            }

            override fun onManageClick() {
                MethodTrace.enter(53052)
                listener?.onEditService(device.getCloudDeviceID().orEmpty(), serviceInfo)
                MethodTrace.exit(53052)
            }

            override fun onShareClick() {

            }

            override fun onPaymentClick() {
                MethodTrace.enter(53066)
                listener?.onDeviceSettings(device, serviceInfo.channelID, serviceInfo)
                MethodTrace.exit(53066)
            }

            override fun onUpgradeClick() {
                MethodTrace.enter(53060)
                listener?.onManageService(device.getCloudDeviceID().orEmpty(), serviceInfo.channelID, serviceInfo)
                MethodTrace.exit(53060)
            }

        })
        MethodTrace.exit(53117)
    }

}
