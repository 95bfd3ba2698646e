package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * Either section may be absent; both default to null.
 */
data class WlanBean(
    @JsonKeyName("default_ap")
    val defaultAp: DefaultApInfoBean? = null,

    @JsonKeyName("wlan_config")
    val wlanConfig: WlanConfig? = null
)
