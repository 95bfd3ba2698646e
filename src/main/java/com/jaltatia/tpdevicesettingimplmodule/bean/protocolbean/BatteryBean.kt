/*
 * Gson-mapped battery payload; each of its three sections stays null when its JSON key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryBean(
    @SerializedName("battery_info")
    val batteryInfo: BatteryInfo? = null,

    val setting: BatterySetting? = null,

    @SerializedName("charge_ic_setting")
    val chargeICSetting: ChargeICSetting? = null
)
