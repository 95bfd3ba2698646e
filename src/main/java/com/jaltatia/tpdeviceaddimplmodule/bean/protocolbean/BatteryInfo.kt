/*
 * Carries the get_battery_info key as a string, null if absent.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryInfo(
    @SerializedName("get_battery_info")
    val getBatteryInfo: String? = null
)
