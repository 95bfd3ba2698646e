package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace as Trace

/**
 * Gson serializes the list as JSON "mission_id".
 */
data class DevDeleteMissionOrVideoReq(@SerializedName("mission_id") val missionIdList: ArrayList<String>) {
    init {
        Trace.begin(22268)
        Trace.end(22268)
    }
}
