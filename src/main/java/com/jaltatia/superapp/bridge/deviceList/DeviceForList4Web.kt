/*
 * Turns a device list entry from the export library into a flat copy for web-facing code,
 * converting each of its channels with ChannelForList4Web.fromChannelForList. The companion
 * factory copies every field across; the first block of properties is read-only once built, while
 * the trailing block can be reassigned afterwards.
 */
package com.jaltatia.superapp.bridge.deviceList

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

/**
 * Every parameter has a default, so an instance needs no arguments: blank strings, false flags, 0
 * for deviceID, type and subType, -1 for channelID and listType, and an empty channel list.
 */
data class DeviceForList4Web(

        val cloudDeviceID: String = "",
        val mac: String = "",
        val deviceID: Long = 0,
        val channelID: Int = -1,
        val listType: Int = -1,
        val alias: String = "",
        val type: Int = 0,
        val subType: Int = 0,
        val channelList: List<ChannelForList4Web> = mutableListOf(),

        val isOnline: Boolean = false,
        val isNVR: Boolean = false,
        val isIPC: Boolean = false,
        val isStrictNVRDevice: Boolean = false,
        val isStrictIPCDevice: Boolean = false,
        val isMultiSensorStrictIPC: Boolean = false,
        val isSupportMultiSensor: Boolean = false,
        val isSupportCloudStorage: Boolean = false,
        val isDoorbellDevice: Boolean = false,
        val isDoorbellDualDevice: Boolean = false,
        val isBatteryDoorbell: Boolean = false,
        val isBind: Boolean = false,
        val isOthers: Boolean = false,

        var qrCode: String = "",
        var isSupportVideoCall: Boolean = false,
        var isSupportCloudConnStatus: Boolean = false,
        var coverUri: String = "",
        var model: String = "",
        var factoryDeviceModel: String = "",
        var hwVersion: String = "",
        var batteryDoorbellRepeaterID: String = "",
        var isSupportPetCare: Boolean = false
) {
    companion object {
        /**
         * Fills the constructor by position, so the argument order must match the parameter order
         * exactly; neighbouring parameters often share a type, such as the run of Boolean flags,
         * so a swap still compiles but mixes values.
         */
        fun fromDeviceForList(deviceForList: DeviceForList): DeviceForList4Web {
            // Source getters qRCode and hWVersion land in qrCode and hwVersion, and the channel
            // list is a new list built by map rather than the source list.
            return DeviceForList4Web(
                    deviceForList.cloudDeviceID,
                    deviceForList.mac,
                    deviceForList.deviceID,
                    deviceForList.channelID,
                    deviceForList.listType,
                    deviceForList.alias,
                    deviceForList.type,
                    deviceForList.subType,
                    deviceForList.channelList.map { ChannelForList4Web.fromChannelForList(it) },
                    deviceForList.isOnline,
                    deviceForList.isNVR,
                    deviceForList.isIPC,
                    deviceForList.isStrictNVRDevice,
                    deviceForList.isStrictIPCDevice,
                    deviceForList.isMultiSensorStrictIPC,
                    deviceForList.isSupportMultiSensor,
                    deviceForList.isSupportCloudStorage,
                    deviceForList.isDoorbellDevice,
                    deviceForList.isDoorbellDualDevice,
                    deviceForList.isBatteryDoorbell,
                    deviceForList.isBind,
                    deviceForList.isOthers,
                    deviceForList.qRCode,
                    deviceForList.isSupportVideoCall,
                    deviceForList.isSupportCloudConnStatus,
                    deviceForList.coverUri,
                    deviceForList.model,
                    deviceForList.factoryDeviceModel,
                    deviceForList.hWVersion,
                    deviceForList.batteryDoorbellRepeaterID,
                    deviceForList.isSupportPetCare
            )
        }
    }
}
