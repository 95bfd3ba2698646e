/*
 * Holds one device's isShowPad setting, kept as a String rather than a Boolean.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DeviceConfig(val isShowPad: String) {
    init {
        MethodTrace.enter(30837)
        MethodTrace.exit(30837)
    }
}
