package com.jaltatia.ipc.bean

/**
 * 消息设备
 */
data class IPCMessageDevice(
    val deviceID: String = "",
    val maxChannelNum: Int = 0,
    val isShared: Boolean = false,
    val channelID: Int = -1,
    val shareID: String = ""
)
