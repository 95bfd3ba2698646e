package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Wake-up response body; errorCode stays -1 unless the payload sets error_code.
 */
class LowPowerWakeUpEntity(
    @c_2("error_code")
    val errorCode: Int = -1,
    @c_2("low_power")
    val lowPower: WakeUpWrapperEntity = WakeUpWrapperEntity()
) {
    init {
        MethodTrace.enter(31287)
        MethodTrace.exit(31287)
    }
}
