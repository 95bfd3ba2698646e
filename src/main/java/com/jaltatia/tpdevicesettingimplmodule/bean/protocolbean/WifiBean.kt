/*
 * Groups the roaming and WLAN settings, which Gson maps from the snake_case keys "wifi_roaming"
 * and "wlan_config".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WifiBean(
    @SerializedName("wifi_roaming")
    val wifiRoaming: WifiRoamingInfoBean? = null,
    @SerializedName("wlan_config")
    val wlanConfig: WlanConfig? = null
)
