/*
 * Gson model of one heat-map entry with its .name, .type and enabled text, where getEnable turns
 * the text into a Boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class HeatMapInfo(
    @SerializedName(".name")
    val name: String?,
    @SerializedName(".type")
    val type: String?,
    @SerializedName("enabled")
    val strEnable: String?
) {
    fun getEnable(): Boolean {
        MethodTrace.enter(53752)
        // Only the exact, case-sensitive string "on" gives true, so null, "off" or "ON" all give
        // false.
        val toDevice = "on" == strEnable
        MethodTrace.exit(53752)
        return toDevice
    }
}
