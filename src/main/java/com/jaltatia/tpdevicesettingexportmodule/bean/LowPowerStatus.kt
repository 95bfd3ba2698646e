/*
 * Pairs a device id with an integer status, which is -1 until set.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

class LowPowerStatus(
    val devId: String = "",
    val status: Int = -1
) {
    init {
        MethodTrace.enter(31262)
        MethodTrace.exit(31262)
    }
}
