/*
 * Maps one band's Wi-Fi JSON settings through Gson key names. The enable field accepts either the
 * "enable" key or "wifi_enable". Flags stay strings, defaulting to "0".
 */
package com.jaltatia.superapp.bean

import com.google.gson.annotations.SerializedName

class RouterBandWifiInfoEntity(
    @SerializedName("bs_enable")
    val wlanBsEnable: String ="0",
    @SerializedName(value = "enable", alternate = ["wifi_enable"])
    val enable: String ="0",
    @SerializedName("encryption")
    val encryption: String ="0",
    @SerializedName("ssid")
    val ssid: String ="",
    @SerializedName("key")
    val key: String ="",
)
