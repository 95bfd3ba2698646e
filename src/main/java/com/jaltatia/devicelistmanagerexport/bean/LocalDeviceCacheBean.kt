/*
 * Holds one cached device's id, type, display type and order; its init only traces entry and exit.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

class LocalDeviceCacheBean(
    val devID: String,
    val type: Int,
    val displayType: Int,
    val order: Int
) {
    init {
        MethodTrace.enter(34037)
        MethodTrace.exit(34037)
    }
}
