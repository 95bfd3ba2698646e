/*
 * Wraps a non-null list of device status entries, and its construction is traced under id 32266.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DeviceStatusList(
    val deviceStatusList: List<DeviceStatusBean>
) {
    init {
        MethodTrace.enter(32266)
    }
    init {
        MethodTrace.exit(32266)
    }
}
