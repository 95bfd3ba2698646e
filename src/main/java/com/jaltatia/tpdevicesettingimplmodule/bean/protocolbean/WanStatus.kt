/*
 * Holds WAN status fields that Gson reads from the JSON keys gateway, ipaddr, netmask and pri_dns,
 * each defaulting to an empty string when it is not set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WanStatus(
    @SerializedName("gateway")
    val gateway: String = "",

    @SerializedName("ipaddr")
    val ipAddr: String = "",

    @SerializedName("netmask")
    val netmask: String = "",

    @SerializedName("pri_dns")
    val priDns: String = ""
) {
    init {
        MethodTrace.enter(79374)
        MethodTrace.exit(79374)
    }
}
