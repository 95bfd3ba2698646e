/*
 * Top-level Gson wrapper; powerSupplyTime stays null when the "power_supply_time" key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

data class PowerSupplyTimeResponse(
    @SerializedName("power_supply_time")
    val powerSupplyTime: PowerSupplyTimeBean? = null
)
