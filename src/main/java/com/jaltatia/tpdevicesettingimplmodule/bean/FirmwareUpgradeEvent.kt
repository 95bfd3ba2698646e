/*
 * Immutable event holding an Int event type and a cloud device ID.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class FirmwareUpgradeEvent(val eventType: Int, val cloudDeviceID: String) {
    init {
        MethodTrace.enter(18491)
        MethodTrace.exit(18491)
    }
}
