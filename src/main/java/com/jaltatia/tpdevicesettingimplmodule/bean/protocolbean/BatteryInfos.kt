package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the status under the "battery_info" key; null when the reply omits it.
 */
data class BatteryInfos(
    @c_2("battery_info")
    val batteryStatus: BatteryInfoStatus? = null
)
