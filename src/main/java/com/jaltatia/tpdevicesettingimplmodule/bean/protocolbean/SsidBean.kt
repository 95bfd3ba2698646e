package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Non-null ssid means the JSON must carry the "ssid" key.
 */
data class SsidBean(
    @field:JsonKeyName("ssid")
    val ssid: String
)
