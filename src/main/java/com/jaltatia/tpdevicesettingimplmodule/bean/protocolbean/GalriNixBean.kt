/*
 * Gson-mapped connection status with signal and credential strings; isConnected turns the string
 * status into a flag, with calls bracketed by paired MethodTrace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GalriNixBean(
    /**
     * 1：在线
     */
    @SerializedName("connect_status")
    val connectStatus: String? = null,

    @SerializedName("error_status")
    val errorStatus: String? = null,
    @SerializedName("rssi")
    val rssi: String? = null,
    @SerializedName("ssid")
    var ssid: String? = null,
    @SerializedName("password")
    var password: String? = null
) {
    /**
     * True only when connect_status equals "1" exactly; null or any other text gives false.
     */
    fun isConnected(): Boolean {
        MethodTrace.enter(60224)
        val result = TextUtils.equals(connectStatus, "1")
        MethodTrace.exit(60224)
        return result
    }
}
