package com.jaltatia.ipc.bean

/**
 * 被消息分享的设备
 */
data class IPCMessageShareDevice (
    val deviceID:String = "",
    val channelID:Int = -1,
    val shareID:String = ""
)
