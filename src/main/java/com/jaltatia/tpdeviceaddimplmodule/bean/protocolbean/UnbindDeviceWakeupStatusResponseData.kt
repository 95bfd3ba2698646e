package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * errorCode defaults to -1 rather than null, so an unset code never reads as 0.
 */
data class UnbindDeviceWakeupStatusResponseData(
    @c_2("error_code")
    val errorCode: Int? = -1,
    @c_2("low_power")
    val lowPower: UnbindDeviceWakeupStatusLowPower? = null
)
