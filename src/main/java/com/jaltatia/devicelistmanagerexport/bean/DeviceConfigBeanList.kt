package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

/**
 * Equality compares deviceList element by element, in order.
 */
data class DeviceConfigBeanList(val deviceList: List<DeviceConfigBean>) {
    init {
        MethodTrace.v(31023)
        MethodTrace.y(31023)
    }
}
