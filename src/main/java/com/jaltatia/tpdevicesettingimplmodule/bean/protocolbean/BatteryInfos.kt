/*
 * Middle layer of the battery reply; it maps "battery_info" to the status fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryInfos(
    @SerializedName("battery_info")
    val batteryStatus: BatteryInfoStatus? = null
)
