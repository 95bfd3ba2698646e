package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Reads the "wireless" key; null when the response omits it.
 */
data class WirelessGetRes(
    @JsonKeyName("wireless")
    val wirelessRes: WirelessRes? = null
)
