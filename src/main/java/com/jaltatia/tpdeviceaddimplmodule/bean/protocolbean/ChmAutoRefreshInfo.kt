package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Every field has a default, so missing keys yield empty lists, zero flags and an empty bandwidth
 * instead of failing.
 */
data class ChmAutoRefreshInfo(
    @JsonKeyName("added_list")
    val addedList: ArrayList<AddedList> = ArrayList(),
    @JsonKeyName("probe_list")
    val probeList: ArrayList<ProbeList> = ArrayList(),
    @JsonKeyName("discover_finished")
    val discoverFinished: Int = 0,
    val bandwidth: String = "",
    @JsonKeyName("error_code")
    val errorCode: Int = 0

) {
    init {
        MethodTrace.enter(16748)
        MethodTrace.exit(16748)
    }
}
