package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class GalriNixBean(
    /**
     * 1：在线
     */
    @JsonKeyName("connect_status")
    val connectStatus: String? = null,

    @JsonKeyName("error_status")
    val errorStatus: String? = null,
    @JsonKeyName("rssi")
    val rssi: String? = null,
    @JsonKeyName("ssid")
    var ssid: String? = null,
    @JsonKeyName("password")
    var password: String? = null
) {
    /**
     * Only the exact string "1" counts as connected; null or any other value gives false.
     */
    fun isConnected(): Boolean {
        MethodTrace.enter(60224)
        val result = TextUtils.equals(connectStatus, "1")
        MethodTrace.exit(60224)
        return result
    }
}
