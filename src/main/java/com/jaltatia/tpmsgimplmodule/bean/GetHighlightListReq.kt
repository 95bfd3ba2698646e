/*
 * Holds device and channel IDs, start and end timestamps as strings, and a limit, all of them
 * required.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

data class GetHighlightListReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String,
    val limit: Int
) {
    init {
        MethodTrace.enter(14066)
        MethodTrace.exit(14066)
    }
}
