/*
 * Maps JSON with keys "error_code" and "low_power" onto an integer code and a LowPowerEntity.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class LowPowerModeEntity(
    @SerializedName("error_code")
    val errorCode: Int = -1,
    @SerializedName("low_power")
    val lowPower: LowPowerEntity = LowPowerEntity()
) {
    init {
        MethodTrace.enter(31238)
        MethodTrace.exit(31238)
    }
}
