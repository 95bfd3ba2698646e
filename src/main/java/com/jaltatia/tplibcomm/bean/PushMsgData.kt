/*
 * Holds a pushed message's device, channel, index and attachments, each nullable.
 */
package com.jaltatia.tplibcomm.bean

data class PushMsgData(
        val deviceId: String? = null,
        val channelNum: String? = null,
        val index: Long? = null,
        val attachments: MsgDataAttachments? = null
)
