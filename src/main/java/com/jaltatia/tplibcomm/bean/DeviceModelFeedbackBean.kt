/*
 * Immutable value holder for a device's model, hardware version and firmware version strings.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class DeviceModelFeedbackBean (
    val deviceModel: String = "",
    val deviceHwVer: String = "",
    val fwVer: String = ""
) {
    init {
        MethodTrace.enter(51215)
        MethodTrace.exit(51215)
    }
}
