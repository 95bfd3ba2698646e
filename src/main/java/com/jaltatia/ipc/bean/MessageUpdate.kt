/*
 * Immutable update notice carrying kind, message type, cloud device, channel and push flag, with
 * construction traced.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class MessageUpdate(
    val messageUpdateType: MessageUpdateType = MessageUpdateType.MESSASGE_UPDATE,
    val msgType: Int = 0,
    val cloudDevID: String = "",
    val channelID: Int = -1,
    val isPush: Boolean? = false
) {
    init {
        MethodTrace.enter(26648)
        MethodTrace.exit(26648)
    }
}
