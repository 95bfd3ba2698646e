/*
 * Holds the unbind wakeup reply: error_code maps to errorCode and low_power holds the wakeup
 * status.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without it, errorCode is -1.
 */
data class UnbindDeviceWakeupStatusResponseData(
    @SerializedName("error_code")
    val errorCode: Int? = -1,
    @SerializedName("low_power")
    val lowPower: UnbindDeviceWakeupStatusLowPower? = null
)
