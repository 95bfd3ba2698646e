/*
 * Builds a web-facing snapshot of one device-list channel: it copies the channel's ID, alias,
 * cover path and status, and looks up the channel's group IDs through the device list manager. New
 * instances always start unselected.
 */
package com.jaltatia.superapp.bridge.message

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

data class ChannelForMsg4Web(
    val channelID: Int = -1,
    var groupIDList: List<String> = mutableListOf(),
    val alias: String = "",
    val thumbPath: String = "",
    var isOnline: Boolean = false,
    var isActive: Boolean = false,
    var isSelected: Boolean = false
) {
    companion object {
        fun fromChannel(channel: ChannelForList): ChannelForMsg4Web {
            // The begin call pairs with the end call below, using the same ID, so the trace covers
            // the whole conversion.
            MethodTrace.begin(51388)
            val channelForMsg = ChannelForMsg4Web(
                channelID = channel.getChannelID(),
                groupIDList = DeviceListManagerProvider.getDeviceListManager().getGroupIDList(
                    channel.relatedDevice?.devID ?: "", channel.getChannelID()
                ),
                alias = channel.getAlias(),
                thumbPath = channel.getCoverUri() ?: "",
                isOnline = channel.isOnline(),
                isActive = channel.isActive(),
                isSelected = false
            )
            MethodTrace.end(51388)
            return channelForMsg
        }
    }
}
