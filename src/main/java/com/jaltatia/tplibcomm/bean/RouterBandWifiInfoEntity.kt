/*
 * Gson-mapped Wi-Fi settings of one router band, kept as strings; enable also reads "wifi_enable",
 * and the flags default to "0" when their key is missing.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class RouterBandWifiInfoEntity(
    @SerializedName("bs_enable")
    val wlanBsEnable: String = "0",
    @SerializedName("enable", alternate = ["wifi_enable"])
    val enable: String = "0",
    @SerializedName("encryption")
    val encryption: String = "0",
    @SerializedName("ssid")
    val ssid: String = "",
    @SerializedName("key")
    val key: String = ""
) {
    init {
        MethodTrace.enter(61269)
        MethodTrace.exit(61269)
    }
}
