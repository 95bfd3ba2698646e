package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both sections are optional, so a set request can carry either alone.
 */
data class WifiBean(
    @JsonKeyName("wifi_roaming")
    val wifiRoaming: WifiRoamingInfoBean? = null,
    @JsonKeyName("wlan_config")
    val wlanConfig: WlanConfig? = null
)
