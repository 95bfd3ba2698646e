/*
 * Gson request body for the pictures of one mission: client_id, the mission_id to query, a
 * start_index to end_index window, and optional start_time and end_time that default to null.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

data class DevGetTimeLapseMissionPicListReq(@SerializedName(value = "client_id") val clientId: String,
                                            @SerializedName(value = "mission_id") val missionId: String,
                                            @SerializedName(value = "start_time") val startTime: Long? = null,
                                            @SerializedName(value = "end_time") val endTime: Long? = null,
                                            @SerializedName(value = "start_index") val startIndex: Int,
                                            @SerializedName(value = "end_index") val endIndex: Int
)
