/*
 * Holds a device id, a channel and an optional limit that defaults to null rather than -1;
 * construction is traced.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqGetHistoryCountReqBean(
    val deviceId: String = "",
    val channelId: Int = -1,
    val limit: Int? = null
) {
    init {
        MethodTrace.enter(32035)
        MethodTrace.exit(32035)
    }
}
