package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class HeatMapInfo(
    @JsonKeyName(".name")
    val name: String?,
    @JsonKeyName(".type")
    val type: String?,
    @JsonKeyName("enabled")
    val strEnable: String?
) {
    /**
     * Only the exact lowercase string "on" yields true; null, "off" or "ON" all give false.
     */
    fun getEnable(): Boolean {
        MethodTrace.enter(53752)
        val toDevice = "on" == strEnable
        MethodTrace.exit(53752)
        return toDevice
    }
}
