/*
 * Wraps a list of LocalDeviceCacheBean entries in one object; its init only traces.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

class LocalDevicesWrapper(val devices: List<LocalDeviceCacheBean>) {
    init {
        MethodTrace.enter(34054)
        MethodTrace.exit(34054)
    }
}
