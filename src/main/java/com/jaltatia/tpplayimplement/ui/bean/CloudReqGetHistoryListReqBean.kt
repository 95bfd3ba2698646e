/*
 * Holds a device id, a channel, start and end timestamps kept as strings, and a limit; both
 * numbers default to -1 and construction is traced.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqGetHistoryListReqBean(
    val deviceId: String = "",
    val channelId: Int = -1,
    val startTimestamp: String = "",
    val endTimestamp: String = "",
    val limit: Int = -1
) {
    init {
        MethodTrace.enter(32189)
        MethodTrace.exit(32189)
    }
}
