/*
 * Wraps DeviceConfigBean entries in a list; data-class equality compares the lists element by
 * element.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DeviceConfigBeanList(val deviceList: List<DeviceConfigBean>) {
    init {
        MethodTrace.enter(31023)
        MethodTrace.exit(31023)
    }
}
