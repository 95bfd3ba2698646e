package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Request with method "do" that sends the wakeup value.
 */
class ReqLowPowerWakeup(
    @c_2("method")
    val method: String = "do",
    @c_2("low_power")
    val lowPower: ReqLowPowerWakeupEntity = ReqLowPowerWakeupEntity()
) {
    init {
        MethodTrace.enter(31834)
        MethodTrace.exit(31834)
    }
}
