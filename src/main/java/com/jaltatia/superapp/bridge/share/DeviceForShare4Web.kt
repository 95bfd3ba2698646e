/*
 * Turns a DeviceForShare into a web-facing snapshot by copying its identity, type and capability
 * flags and converting each of its channels with ChannelForShare4Web.fromChannelForShare. The
 * device's sharing number is queried from the share manager, keyed by its cloud device ID and
 * channel ID, while supportPermission is read directly from the device. Trace id 55059 brackets
 * the conversion and nests the per-channel traces.
 */
package com.jaltatia.superapp.bridge.share

import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl
import tracelog.MethodTrace

/**
 * The defaults (channelID -1, empty strings, zero counts and false flags) describe an empty
 * device.
 */
data class DeviceForShare4Web(
    val alias: String = "",
    val deviceID: Long = 0,
    val cloudDeviceID: String = "",
    val channelID: Int = -1,
    val deviceType: Int = 0,
    val deviceSubType: Int = 0,
    val channels: List<ChannelForShare4Web> = mutableListOf(),
    val supportPermission: Int = 0,
    val coverUri: String = "",
    val sharingNumber: Int = 0,
    val supportMultiSensors: Boolean = false,
    val isDualDoorbell: Boolean = false,
    val isBatteryDoorbell: Boolean = false,
    val isNVR: Boolean = false,
) {
    companion object {
        fun fromDeviceForShare(deviceForShare: DeviceForShare): DeviceForShare4Web {
            MethodTrace.enter(55059)
            // Arguments are positional, so reordering the Int fields, such as type, subtype and
            // permission, would swap their values without a compile error.
            return DeviceForShare4Web(
                deviceForShare.alias,
                deviceForShare.getDeviceID(),
                deviceForShare.cloudDeviceID,
                deviceForShare.channelID,
                deviceForShare.getType(),
                deviceForShare.subType,
                deviceForShare.getChannelList().orEmpty().map {
                    // Each channel is converted on its own, so a device with N channels makes N
                    // share-count calls and N device-info lookups. An empty or missing channel list
                    // gives an empty list.
                    ChannelForShare4Web.fromChannelForShare(it)
                },
                deviceForShare.getDeviceShare(),
                deviceForShare.getCoverUri(),
                ShareManagerImpl.getInstance().getIntimateShareCountByDeviceID(
                    deviceForShare.cloudDeviceID,
                    deviceForShare.channelID
                ),
                deviceForShare.isSupportMultiSensor,
                deviceForShare.isDoorbellDualDevice(),
                deviceForShare.isBatteryDoorbell,
                deviceForShare.isNVR
            ).also { MethodTrace.exit(55059) }
        }
    }
}
