/*
 * Gson model of the mutex-config reply: an error_code plus a detection_capability object whose
 * list of maps transTo flattens into one list of MutexConfigDetail entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DetectionMutexConfigResp(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("detection_capability")
    val detectionMutex: DetectionMutexList? = null,
) {

    data class DetectionMutexList(
        @SerializedName("detection_mutex_list")
        val detectionMutexList: List<Map<String, MutexConfigDetail>>? = null,
    ) {
        /**
         * For each map, takes the first key starting with detection_mutex_list_ and keeps its
         * value only if the rest of the key is an integer. For example, "detection_mutex_list_2"
         * is kept and "detection_mutex_list_x" drops that map. A null list returns an empty list.
         */
        fun transTo(): ArrayList<MutexConfigDetail> {
            MethodTrace.enter(44965)
            // 仅获取detection_mutex_list_数字 的map
            val mutexConfigList: ArrayList<MutexConfigDetail> = ArrayList()
            detectionMutexList?.forEach { mm ->
                // only the first entry with the prefix in each map is considered
                mm.entries.find { entry ->
                    entry.key.startsWith("detection_mutex_list_")
                }?.let { entry ->
                    try {
                        // The parsed number is thrown away. Parsing only stops non-integer
                        // suffixes before the add below.
                        Integer.parseInt(
                            entry.key.substring(
                                "detection_mutex_list_".length
                            )
                        )
                        mutexConfigList.add(entry.value)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
            return mutexConfigList.also {
                MethodTrace.exit(44965)
            }
        }
    }
}
