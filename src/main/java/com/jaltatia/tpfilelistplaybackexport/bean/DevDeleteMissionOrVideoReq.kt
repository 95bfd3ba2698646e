/*
 * Gson request body that serializes missionIdList as a JSON array under the key mission_id.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevDeleteMissionOrVideoReq(
    @field:SerializedName("mission_id")
    val missionIdList: ArrayList<String>
) {
    init {
        MethodTrace.enter(38012)
        MethodTrace.exit(38012)
    }
}
