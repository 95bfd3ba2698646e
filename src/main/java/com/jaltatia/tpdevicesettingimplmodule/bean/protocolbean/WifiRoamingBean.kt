package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Serialized under "wifi_roaming"; shared by the set request and the get response.
 */
data class WifiRoamingBean(
    @c_2("wifi_roaming")
    val wifiRoaming: WifiRoamingInfoBean? = null
)
