/*
 * Builds a web-facing snapshot of one device channel. It looks up the channel's device-list entry
 * through the service locator and copies its type, model, alias, cover and online fields. It also
 * fetches group IDs and converts each of the device's channels. If no entry is found, only the
 * device ID and channel ID are set, and every other field keeps its default.
 */
package com.jaltatia.superapp.bridge.message

import app.devmsg.ops.ServiceLocator
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

data class DeviceForMsg4Web(
    var cloudDeviceID: String = "",
    var channelID: Int = -1,
    var type: Int = -1,
    var subType: Int = -1,
    var multiSensorDeviceType: Int = -1,
    var groupIDList: List<String> = mutableListOf(),
    var alias: String = "",
    var isSupportMultiSensor: Boolean = false,
    var thumbPath: String = "",
    var model: String = "",
    var factoryDeviceModel: String = "",
    var channelList: List<ChannelForMsg4Web> = emptyList(),
    var isOnline: Boolean = false,
    var isSelected: Boolean = false
) {
    // Fills all fields from the device list entry of the given device and channel.
    constructor(cloudDeviceID: String, channelID: Int) : this() {
        MethodTrace.begin(51638)
        this.cloudDeviceID = cloudDeviceID
        this.channelID = channelID

        // On a null lookup, the trace is closed before the early return so begin and end stay
        // paired.
        val deviceForList = ServiceLocator.getDevInfoForList().getDeviceByIdAndChannel(cloudDeviceID, channelID, 0) ?: run {
            MethodTrace.end(51638)
            return
        }
        this.type = deviceForList.type
        this.subType = deviceForList.subType
        this.multiSensorDeviceType = deviceForList.multiSensorDeviceType
        this.groupIDList = DeviceListManagerProvider.getDeviceListManager().getGroupIDList(
            deviceForList.devID, channelID
        )
        this.alias = deviceForList.alias
        this.isSupportMultiSensor = deviceForList.isSupportMultiSensor
        this.thumbPath = deviceForList.coverUri
        this.model = deviceForList.model
        this.factoryDeviceModel = deviceForList.factoryDeviceModel
        // Each channel goes through ChannelForMsg4Web.fromChannel, which runs its own group
        // lookup.
        this.channelList = deviceForList.channelList.map {
            ChannelForMsg4Web.fromChannel(it)
        }
        this.isOnline = deviceForList.isOnline

        MethodTrace.end(51638)
    }
}
