/*
 * Gson response to the mission-list query: an error code, a total count and a list of maps keyed
 * like "mission_<n>". transToList flattens these maps into one list in input order.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetTimeLapseMissionListResp(@SerializedName(value = "error_code") val errorCode: Int? = null,
                                          @SerializedName(value = "total_mission_num") val totalNum: Int? = null,
                                          @SerializedName(value = "mission_list") val missionList: List<Map<String, TimeLapseMission>>? = null
) {

    fun transToList(): ArrayList<TimeLapseMission> {
        MethodTrace.enter(38485)
        var resultList = ArrayList<TimeLapseMission>()
        // A null mission_list gives an empty list, never null.
        missionList?.let { frameList ->
            frameList.forEach { frameMap ->
                // Only the first "mission_" entry of each map is taken
                for (entry in frameMap.entries) {
                    // For "mission_3", substring(8) gives "3", since "mission_" is 8 characters
                    // long.
                    if (entry.key.startsWith("mission_")) {
                        entry.key.substring(8).let { key ->
                            try {
                                // The parsed number is thrown away, so this call only checks the
                                // suffix. A key such as "mission_x" prints a stack trace and is
                                // skipped.
                                key.toInt()
                                resultList.add(entry.value)
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                        break
                    }
                }
            }
        }
        MethodTrace.exit(38485)
        return resultList
    }
}
