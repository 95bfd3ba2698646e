/*
 * Reply holder with no SerializedName, so the Gson key is just "battery".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BatteryResponseBean(
    val battery: BatteryBean? = null
)
