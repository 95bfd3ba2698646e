/*
 * Gson maps the JSON reply's error_code, battery_info and controller_info keys into this data
 * class, and any absent key leaves its field null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

data class OblaVikBatteryInfoResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("battery_info")
    val batteryInfo: List<Map<String, OblaVikBatterySingleInfo>>? = null,
    @SerializedName("controller_info")
    val controllerInfo: OblaVikBatteryTotalInfo? = null
)
