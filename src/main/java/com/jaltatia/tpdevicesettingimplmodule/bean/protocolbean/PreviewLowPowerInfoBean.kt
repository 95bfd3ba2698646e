/*
 * Gson reads the low_power key into lowPower; both fields default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PreviewLowPowerInfoBean(
    @SerializedName(value = "low_power") val lowPower: LowPowerBean? = null,
    val battery: BatteryBean? = null
)
