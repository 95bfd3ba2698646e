package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Non-null ssid means the JSON must carry the "ssid" key.
 */
data class SsidBean(
    @field:JsonKeyName("ssid")
    val ssid: String
)
