package com.jaltatia.devicedetailexportmodule.router

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail

/**
 * Router service that looks up device details; a null result means no matching device was found.
 */
interface DevInfoServiceForDetail : IProvider {
    /**
     * 根据deviceId获取设备信息.
     */
    fun getDeviceForDetailByUid(deviceUid: String, parentUid: Int, devId: Int): DeviceForDetail?

    /**
     * 根据id获取设备信息.
     */
    fun getDeviceForDetailById(groupId: Long, parentUid: Int, devId: Int): DeviceForDetail?

    /**
     * The stored device of [getDeviceForDetailByUid], for callers that open a device the list shows;
     * throws when it is not stored.
     */
    fun getDeviceForDetail(deviceUid: String, parentUid: Int, devId: Int): DeviceForDetail =
        requireNotNull(getDeviceForDetailByUid(deviceUid, parentUid, devId)) { "no device $deviceUid channel $parentUid" }

    /** The stored device of [getDeviceForDetailById] (its id, channel and list type); throws when it is not stored. */
    fun getDeviceForDetail(deviceId: Long, channelId: Int, listType: Int): DeviceForDetail =
        requireNotNull(getDeviceForDetailById(deviceId, channelId, listType)) { "no device $deviceId channel $channelId" }
}
