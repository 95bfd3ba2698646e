/*
 * Supplies ReqLowPowerWakeup's "low_power" object, which has a single "wakeup" string that is
 * empty by default.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqLowPowerWakeupEntity(
    @SerializedName("wakeup")
    val wakeup: String = ""
) {
    init {
        MethodTrace.enter(31863)
        MethodTrace.exit(31863)
    }
}
