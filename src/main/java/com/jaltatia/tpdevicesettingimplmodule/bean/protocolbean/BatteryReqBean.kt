package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the reply beans, batteryInfo has no default, so a request always carries it.
 */
data class BatteryReqBean(
    @c_2("battery_info")
    val batteryInfo: BatteryInfoReqBean
)
