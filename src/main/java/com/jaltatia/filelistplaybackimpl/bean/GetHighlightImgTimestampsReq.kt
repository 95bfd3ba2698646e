/*
 * Groups a device ID, a channel number and a single timestamp.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightImgTimestampsReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long) {
    /**
     * Each construction records a paired trace enter and exit.
     */
    init {
        MethodTrace.enter(40443)
        MethodTrace.exit(40443)
    }
}
