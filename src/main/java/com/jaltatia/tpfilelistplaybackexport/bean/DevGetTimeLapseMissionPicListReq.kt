package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Like the mission list request, but limited to one missionId. Time bounds are optional and stay
 * null unless set.
 */
data class DevGetTimeLapseMissionPicListReq(@JsonKeyName(value = "client_id") val clientId: String,
                                            @JsonKeyName(value = "mission_id") val missionId: String,
                                            @JsonKeyName(value = "start_time") val startTime: Long? = null,
                                            @JsonKeyName(value = "end_time") val endTime: Long? = null,
                                            @JsonKeyName(value = "start_index") val startIndex: Int,
                                            @JsonKeyName(value = "end_index") val endIndex: Int
)
