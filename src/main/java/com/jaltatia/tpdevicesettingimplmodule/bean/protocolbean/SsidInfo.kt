package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Password is mutable and optional, while the ssid is required.
 */
data class SsidInfo(
    @field:JsonKeyName("ssid")
    val ssid: String,
    @field:JsonKeyName("password")
    var password: String? = null
)
