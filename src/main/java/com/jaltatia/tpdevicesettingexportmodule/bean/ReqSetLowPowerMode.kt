/*
 * Request body whose "method" defaults to "set" and which sends a LowPowerEntity, the same type
 * LowPowerModeEntity reads back.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqSetLowPowerMode(
    @SerializedName("method")
    val method: String = "set",
    @SerializedName("low_power")
    val lowPower: LowPowerEntity = LowPowerEntity()
) {
    init {
        MethodTrace.enter(31891)
        MethodTrace.exit(31891)
    }
}
