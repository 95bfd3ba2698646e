/*
 * Maps JSON with "error_code" and "low_power" keys onto an integer code and a StatusWrapperEntity.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class PowerStatusEntity(
    @SerializedName("error_code")
    val errorCode: Int = -1,
    @SerializedName("low_power")
    val lowPower: StatusWrapperEntity = StatusWrapperEntity()
) {
    init {
        MethodTrace.enter(31439)
        MethodTrace.exit(31439)
    }
}
