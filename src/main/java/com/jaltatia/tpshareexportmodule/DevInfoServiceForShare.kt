package com.jaltatia.tpshareexportmodule

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tplibcomm.bean.DeviceForCover

/**
 * Routing provider that builds share-side device views from device ids or device-list entries.
 */
interface DevInfoServiceForShare : IProvider {
    fun getShareDevice(deviceId: String, channelId: Int): DeviceForShare
    /**
     * Looks a device up by a numeric id, unlike the string-id lookups.
     */
    fun getShareDeviceById(deviceId: Long, channelId: Int, flag: Int): DeviceForShare
    fun convertToShareDevices(deviceList: List<DeviceForList>): List<DeviceForShare>
    fun getShareDeviceByChannel(deviceId: String, channelId: Int, srcFlag: Int): DeviceForShare

    /** The cover side of one channel's share device (list type, then channel, as the lookup above takes them). */
    fun getDeviceForCover(deviceId: String, listType: Int, channelId: Int): DeviceForCover =
        getShareDeviceByChannel(deviceId, listType, channelId)

    /** The same by the device's local id. */
    fun getDeviceForCover(deviceId: Long, listType: Int, channelId: Int): DeviceForCover =
        getShareDeviceById(deviceId, listType, channelId)
}
