/*
 * Carries a reduced set of a discovered device's fields for device-list use; wakeUpStatus defaults
 * to -1.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import tracelog.MethodTrace

data class DeviceBeanFromOnvifForDeviceList(
    val mac: String,
    val subType: Int,
    val ip: String,
    val type: Int,
    val wakeUpStatus: Int = -1
) {
    init {
        MethodTrace.enter(21977)
        MethodTrace.exit(21977)
    }
}
