/*
 * Gson-mapped 2.4 GHz WDS link status with an SSID and a signal, which default to empty text and
 * zero; each construction is traced.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WlanWds2GStatus(
    @SerializedName("ssid")
    val ssid: String = "",

    @SerializedName("signal")
    val signal: Int = 0
) {
    init {
        MethodTrace.enter(80129)
        MethodTrace.exit(80129)
    }
}
