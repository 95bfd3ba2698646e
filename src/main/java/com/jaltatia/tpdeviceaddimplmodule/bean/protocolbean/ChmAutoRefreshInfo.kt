/*
 * Gson-mapped response holding added and probe lists, integer discover_finished and error_code
 * values, and a bandwidth string.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every parameter has a default, so missing list or integer keys yield empty lists and zero.
 */
data class ChmAutoRefreshInfo(
    @SerializedName("added_list")
    val addedList: ArrayList<AddedList> = ArrayList(),
    @SerializedName("probe_list")
    val probeList: ArrayList<ProbeList> = ArrayList(),
    @SerializedName("discover_finished")
    val discoverFinished: Int = 0,
    val bandwidth: String = "",
    @SerializedName("error_code")
    val errorCode: Int = 0

) {
    /**
     * Runs on each construction and calls MethodTrace enter then exit with the same id.
     */
    init {
        MethodTrace.enter(16748)
        MethodTrace.exit(16748)
    }
}
