package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Response body carrying a low-power section; errorCode stays -1 when the field is absent, so -1
 * means "not reported".
 */
class LowPowerModeEntity(
    @c_2("error_code")
    val errorCode: Int = -1,
    @c_2("low_power")
    val lowPower: LowPowerEntity = LowPowerEntity()
) {
    init {
        MethodTrace.enter(31238)
        MethodTrace.exit(31238)
    }
}
