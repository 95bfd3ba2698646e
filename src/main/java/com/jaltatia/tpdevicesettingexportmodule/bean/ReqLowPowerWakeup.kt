/*
 * Request body whose "method" defaults to "do" and whose "low_power" object holds a
 * ReqLowPowerWakeupEntity.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqLowPowerWakeup(
    @SerializedName("method")
    val method: String = "do",
    @SerializedName("low_power")
    val lowPower: ReqLowPowerWakeupEntity = ReqLowPowerWakeupEntity()
) {
    init {
        MethodTrace.enter(31834)
        MethodTrace.exit(31834)
    }
}
