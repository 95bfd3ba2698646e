package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * errorCode is a required Int, while lowPower may be null, for example when the reply carries only
 * an error.
 */
data class LowPowerResponseBean(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("low_power")
    val lowPower: LowPowerBean? = null
)
