/*
 * Wraps the power_supply_time JSON object as a nullable PowerSupplyTimeBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import com.google.gson.annotations.SerializedName

data class PowerSupplyTimeResponse(
    @SerializedName("power_supply_time")
    val powerSupplyTime: PowerSupplyTimeBean? = null
)
