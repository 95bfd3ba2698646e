package com.jaltatia.tpdevicesettingexportmodule.bean

import g6.c_2
import tracelog.MethodTrace

/**
 * Wakeup defaults to empty unless the caller supplies it.
 */
class ReqLowPowerWakeupEntity(
    @c_2("wakeup")
    val wakeup: String = ""
) {
    init {
        MethodTrace.enter(31863)
        MethodTrace.exit(31863)
    }
}
