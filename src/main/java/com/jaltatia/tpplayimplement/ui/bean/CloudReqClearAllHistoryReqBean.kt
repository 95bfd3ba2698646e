/*
 * Holds a device id and channel number, defaulting to an empty id and channel -1; each
 * construction is traced.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqClearAllHistoryReqBean(
        val deviceId: String = "",
        val channelId: Int = -1
) {
    init {
        MethodTrace.enter(31760)
        MethodTrace.exit(31760)
    }
}
