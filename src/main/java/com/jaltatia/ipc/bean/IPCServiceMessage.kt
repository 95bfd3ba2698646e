/*
 * Immutable record of one service message, holding ids, type codes, text, links, a popup flag and
 * a cloud time. Every field defaults to an empty string, zero or false, so any of them can be left
 * out.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class IPCServiceMessage constructor(
        val state: Int = 0,
        val subType: Int = 0,
        val channelID: Int = 0,
        val isNeedPopup: Boolean = false,
        val actionType: String = "",
        val iconUrl: String = "",
        val deviceID: String = "",
        val webPageUrl: String = "",
        val messageID: String = "",
        val messageType: String = "",
        val title: String = "",
        val content: String = "",
        val cloudTime: Long = 0,
        val extra: String = "",
) {
    /**
     * Each construction, including through copy(), emits one trace enter/exit pair.
     */
    init {
        MethodTrace.enter(24378)
        MethodTrace.exit(24378)
    }
}
