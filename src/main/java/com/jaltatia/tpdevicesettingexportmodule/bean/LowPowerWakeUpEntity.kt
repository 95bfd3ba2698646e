/*
 * Maps JSON with "error_code" and "low_power" keys onto an integer code and a WakeUpWrapperEntity.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class LowPowerWakeUpEntity(
    @SerializedName("error_code")
    val errorCode: Int = -1,
    @SerializedName("low_power")
    val lowPower: WakeUpWrapperEntity = WakeUpWrapperEntity()
) {
    init {
        MethodTrace.enter(31287)
        MethodTrace.exit(31287)
    }
}
