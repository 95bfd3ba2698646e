/*
 * Gson-mapped wireless payload that pairs a default access point with the WLAN enable setting;
 * both are optional.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WlanBean(
    @SerializedName("default_ap")
    val defaultAp: DefaultApInfoBean? = null,

    @SerializedName("wlan_config")
    val wlanConfig: WlanConfig? = null
)
