/*
 * Pairs a uuid with its DeviceConfig; init only traces entry, then exit.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DeviceConfigBean(val uuid: String, val config: DeviceConfig) {
    init {
        MethodTrace.enter(30969)
        MethodTrace.exit(30969)
    }
}
