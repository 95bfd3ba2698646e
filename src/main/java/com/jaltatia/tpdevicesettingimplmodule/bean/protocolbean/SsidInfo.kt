/*
 * Pairs an SSID with an optional, mutable password under fixed Gson keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SsidInfo(
    @field:SerializedName("ssid")
    val ssid: String,
    @field:SerializedName("password")
    var password: String? = null
)
