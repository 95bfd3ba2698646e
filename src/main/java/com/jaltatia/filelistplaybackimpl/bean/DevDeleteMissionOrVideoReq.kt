/*
 * A Gson request body that carries a list of mission IDs under the "mission_id" key; init only
 * opens and closes a trace.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class DevDeleteMissionOrVideoReq(@SerializedName("mission_id") val missionIdList: ArrayList<String>) {
    init {
        MethodTrace.begin(22268)
        MethodTrace.end(22268)
    }
}
