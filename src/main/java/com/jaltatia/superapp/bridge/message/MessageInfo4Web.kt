/*
 * Converts an IPC MessageBean into a flat data class, copying its index, time, type, read flag and
 * channel directly and pulling device and extension fields from nested objects.
 */
package com.jaltatia.superapp.bridge.message

import com.jaltatia.ipc.bean.MessageBean

data class MessageInfo4Web(var messageIndex: Long = -1, var time: Long = -1,
                      var messageType: Int = -1, var messageSubType: IntArray = intArrayOf(),
                      var hasRead: Boolean = false, var cloudDeviceID: String = "",
                      var channelID: Int = -1, var deviceAlias: String = "",
                      var chineseName: List<String> = listOf(), var chineseTitle: List<String> = listOf(),
                      var aiDescription: String = "") {
    companion object {
        fun fromMessageBean(message: MessageBean): MessageInfo4Web {
            // When deviceInfo is null, cloudDeviceID and deviceAlias fall back to empty strings;
            // messageExtend is dereferenced directly, with no such fallback.
            return MessageInfo4Web(message.messageIndex, message.time,
                    message.messageType, message.messageSubType, message.read,
                    message.deviceInfo?.cloudDeviceID ?: "", message.channelId,
                    message.deviceInfo?.alias ?: "", message.messageExtend.chineseName,
                    message.messageExtend.chineseTitle, message.messageExtend.aiDescription)
        }
    }
}
