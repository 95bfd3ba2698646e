package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Either section may be absent; both default to null.
 */
data class WlanBean(
    @JsonKeyName("default_ap")
    val defaultAp: DefaultApInfoBean? = null,

    @JsonKeyName("wlan_config")
    val wlanConfig: WlanConfig? = null
)
