package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * WAN address fields, each defaulting to an empty string, so an absent JSON key yields "" rather
 * than null.
 */
data class WanStatus(
    @JsonKeyName("gateway")
    val gateway: String = "",

    @JsonKeyName("ipaddr")
    val ipAddr: String = "",

    @JsonKeyName("netmask")
    val netmask: String = "",

    @JsonKeyName("pri_dns")
    val priDns: String = ""
) {
    init {
        MethodTrace.enter(79374)
        MethodTrace.exit(79374)
    }
}
