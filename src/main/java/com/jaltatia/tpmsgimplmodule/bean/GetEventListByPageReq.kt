/*
 * Immutable query value: device and channel IDs, start and end timestamps kept as strings, and a
 * result limit.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

data class GetEventListByPageReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String,
    val limit: Int
) {
    init {
        MethodTrace.enter(13943)
        MethodTrace.exit(13943)
    }
}
