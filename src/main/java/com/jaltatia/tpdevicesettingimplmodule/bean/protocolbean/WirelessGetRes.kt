package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Reads the "wireless" key; null when the response omits it.
 */
data class WirelessGetRes(
    @JsonKeyName("wireless")
    val wirelessRes: WirelessRes? = null
)
