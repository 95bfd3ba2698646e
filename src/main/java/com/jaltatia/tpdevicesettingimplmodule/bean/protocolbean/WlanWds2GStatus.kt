package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * A missing ssid becomes "" and a missing signal becomes 0.
 */
data class WlanWds2GStatus(
    @JsonKeyName("ssid")
    val ssid: String = "",

    @JsonKeyName("signal")
    val signal: Int = 0
) {
    init {
        MethodTrace.enter(80129)
        MethodTrace.exit(80129)
    }
}
