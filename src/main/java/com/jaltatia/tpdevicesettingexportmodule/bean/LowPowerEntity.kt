/*
 * Pairs power mode, Gson key power_mode, with status; constructor defaults create fresh objects.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName

class LowPowerEntity(
    @SerializedName(value = "power_mode")
    val powerMode: PowerModeEntity = PowerModeEntity(),
    val status: LowPowerStatus = LowPowerStatus()
)
