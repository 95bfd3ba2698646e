package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Request with method "set" that sends the given low-power settings.
 */
class ReqSetLowPowerMode(
    @c_2("method")
    val method: String = "set",
    @c_2("low_power")
    val lowPower: LowPowerEntity = LowPowerEntity()
) {
    init {
        MethodTrace.enter(31891)
        MethodTrace.exit(31891)
    }
}
