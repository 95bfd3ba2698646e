/*
 * Request payload whose "battery_info" key wraps a BatteryInfoReqBean, which callers must supply.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryReqBean(
    @SerializedName("battery_info")
    val batteryInfo: BatteryInfoReqBean
)
