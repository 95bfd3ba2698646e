/*
 * Gson reply wrapper; its "battery" key holds the battery details, null when missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryInfoResponse(
    @SerializedName("battery")
    val batteryInfo: BatteryInfos? = null
)
