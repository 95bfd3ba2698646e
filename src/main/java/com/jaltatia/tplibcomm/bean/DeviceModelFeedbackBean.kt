package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

/**
 * Every field defaults to an empty string, so the bean can be built with no arguments.
 */
data class DeviceModelFeedbackBean (
    val deviceModel: String = "",
    val deviceHwVer: String = "",
    val fwVer: String = ""
) {
    init {
        MethodTrace.v(51215)
        MethodTrace.y(51215)
    }
}
