package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Request with method "get"; lowPower names the section to read.
 */
class ReqGetLowPower(
    @c_2("method")
    val method: String = "get",
    @c_2("low_power")
    val lowPower: ReqLowPowerBean = ReqLowPowerBean()
) {
    init {
        MethodTrace.enter(31773)
        MethodTrace.exit(31773)
    }
}
