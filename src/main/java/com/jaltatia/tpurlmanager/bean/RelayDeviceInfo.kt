package com.jaltatia.tpurlmanager.bean

import tracelog.MethodTrace

/**
 * Relay cluster id of a device
 */
data class RelayDeviceInfo(
    var deviceId: String? = "",
    var clusterId: String? = ""
) {
    init {
        MethodTrace.enter(24203)
        MethodTrace.exit(24203)
    }
}
