/*
 * Gson-mapped 2.4 GHz host that holds its SSID, which defaults to an empty string; each
 * construction is traced.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WlanHost2g(
    @SerializedName("ssid")
    val ssid: String = ""
) {
    init {
        MethodTrace.enter(80038)
        MethodTrace.exit(80038)
    }
}
