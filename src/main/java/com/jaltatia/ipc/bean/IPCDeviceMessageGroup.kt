package com.jaltatia.ipc.bean

/**
 * 设备和该设备下所有通道未读消息数
 */
data class IPCDeviceMessageGroup(
    val deviceID: String = "",
    val channelID: Int = 0,
    val unreadCount: Int = 0,
    val latestMessage: IPCDeviceMessage
)
