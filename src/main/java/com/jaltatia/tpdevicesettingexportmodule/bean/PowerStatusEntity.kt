package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Status response body; errorCode stays -1 when the payload omits error_code.
 */
class PowerStatusEntity(
    @c_2("error_code")
    val errorCode: Int = -1,
    @c_2("low_power")
    val lowPower: StatusWrapperEntity = StatusWrapperEntity()
) {
    init {
        MethodTrace.enter(31439)
        MethodTrace.exit(31439)
    }
}
