/*
 * Maps the "wireless" key onto wirelessRes, which stays null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WirelessGetRes(
    @SerializedName("wireless")
    val wirelessRes: WirelessRes? = null
)
