package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * JSON uses snake_case keys. Time bounds are optional and stay null unless set; the index range is
 * always required.
 */
data class DevGetTimeLapseMissionListReq(@JsonKeyName(value = "client_id") val clientId: String,
                                         @JsonKeyName(value = "start_time") val startTime: Long? = null,
                                         @JsonKeyName(value = "end_time") val endTime: Long? = null,
                                         @JsonKeyName(value = "start_index") val startIndex: Int,
                                         @JsonKeyName(value = "end_index") val endIndex: Int)
