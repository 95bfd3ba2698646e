/*
 * Request body that Gson serializes with its single property under the key stop_filming_mission;
 * equality, hashing and text come from that property alone.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * to stop specific filming mission
 */
data class StopFilmingMissionReqBean(
    @SerializedName("stop_filming_mission")
    val stopMission: String? = "null"
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40708)
        if (this === other) {
            MethodTrace.exit(40708)
            return true
        }
        if (other !is StopFilmingMissionReqBean) {
            MethodTrace.exit(40708)
            return false
        }
        if (stopMission != other.stopMission) {
            MethodTrace.exit(40708)
            return false
        }
        MethodTrace.exit(40708)
        return true
    }

    /**
     * The default is the four-letter text null rather than a null reference, so only an explicitly
     * passed null takes the 0 branch.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(40697)
        val result = stopMission?.hashCode() ?: 0
        MethodTrace.exit(40697)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40692)
        val text = "StopFilmingMissionReqBean(stopMission=$stopMission)"
        MethodTrace.exit(40692)
        return text
    }

}
