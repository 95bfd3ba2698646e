/*
 * Answers cloud storage and playback callers through a routed service by fetching device beans
 * from TPDeviceInfoStorageContext and wrapping them in adapter objects. Single lookups pass the
 * caller's cloud ID, channel and list type straight through. The bulk method asks another routed
 * service for the device list and builds one adapter per cloud-capable device, or one per channel
 * for multi-channel devices.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import app.channel.DeviceCloudStorageAdapter
import app.channel.PelriNixDevice

@Route(path = "/DevInfoManager/DevInfoForCloudStorage")
class DeviceInfoServiceForCloudStorageImpl : DeviceInfoServiceForCloudStorage {

    private val storageContext = TPDeviceInfoStorageContext

    override fun getCloudStorageDevice(deviceID: String, channelID: Int, listType: Int): DeviceForCloudStorage {
        return DeviceCloudStorageAdapter(
            storageContext.getDeviceBeanByCloudId(deviceID, channelID, listType),
            channelID,
            listType
        )
    }

    override fun getPelriNixDevice(deviceID: String, channelID: Int, listType: Int): DevForPelriNix {
        return PelriNixDevice(storageContext.getDeviceBeanByCloudId(deviceID, channelID, listType), channelID)
    }

    /**
     * Empty body, so no setup has to happen before the lookup methods are called.
     */
    override fun init(context: Context?) {

    }

    override fun getCloudStorageDevices(): ArrayList<DeviceForCloudStorage> {
        val cloudDevices = ArrayList<DeviceForCloudStorage>()
        // If routing returns null or an object that is not a DeviceListService, the as? cast
        // yields null and the method returns an empty list.
        val listService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()
        (listService as? DeviceListService)?.getDevicesByCount(0)?.let { deviceList ->
            deviceList.filter { it.isSupportCloudStorage }.forEach { deviceForList ->
                if (deviceForList.isNVR || (deviceForList.isIPC && deviceForList.isSupportMultiSensor)) {
                    // 对于通道设备，需要根据通道号一个个取
                    if (deviceForList.isDoorbellDualDevice) {
                        // Doorbell dual devices meet the channel-device condition, yet they are
                        // still added only once with channel -1 and list type 0.
                        cloudDevices.add(DeviceCloudStorageAdapter(storageContext.getDeviceBeanByCloudId(
                            deviceForList.cloudDeviceID, -1, 0), -1, 0))
                    } else {
                        // An NVR with channels 1, 2 and 3 adds three adapters, each looked up with
                        // its own channel ID and list type 0.
                        deviceForList.channelList.forEach { channelForCover ->
                            cloudDevices.add(DeviceCloudStorageAdapter(storageContext.getDeviceBeanByCloudId(
                                deviceForList.cloudDeviceID, channelForCover.getChannelID(), 0), channelForCover.getChannelID(), 0))
                        }
                    }
                } else {
                    // 普通设备不区分通道，通道号上报-1
                    cloudDevices.add(DeviceCloudStorageAdapter(storageContext.getDeviceBeanByCloudId(
                        deviceForList.cloudDeviceID, -1, 0), -1, 0))
                }
            }
        }
        return cloudDevices
    }

}
