package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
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
