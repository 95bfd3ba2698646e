/*
 * Nests roaming details under "wifi_roaming", the inner layer inside "wlan".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WifiRoamingBean(
    @SerializedName("wifi_roaming")
    val wifiRoaming: WifiRoamingInfoBean? = null
)
