/*
 * Groups optional battery readings and settings, each null unless supplied.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class BatteryBean(
    @SerializedName("battery_info")
    val batteryInfo: BatteryInfo? = null,
    val setting: BatterySetting? = null
)
