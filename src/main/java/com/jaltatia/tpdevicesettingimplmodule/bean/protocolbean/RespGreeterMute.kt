/*
 * Gson-mapped mute setting whose enabled, trigger_times and seconds values all arrive as nullable
 * strings that need parsing before numeric use.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespGreeterMute(
    val enabled: String?,
    @SerializedName("trigger_times")
    val triggerTimes: String?,
    val seconds: String?
)
