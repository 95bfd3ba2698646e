package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Password is mutable and optional, while the ssid is required.
 */
data class SsidInfo(
    @field:JsonKeyName("ssid")
    val ssid: String,
    @field:JsonKeyName("password")
    var password: String? = null
)
