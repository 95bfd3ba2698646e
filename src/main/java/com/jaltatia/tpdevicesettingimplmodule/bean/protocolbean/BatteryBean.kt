package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every section is nullable with a null default, so a reply that carries only some sections still
 * parses.
 */
data class BatteryBean(
    @c_2("battery_info")
    val batteryInfo: BatteryInfo? = null,

    val setting: BatterySetting? = null,

    @c_2("charge_ic_setting")
    val chargeICSetting: ChargeICSetting? = null
)
