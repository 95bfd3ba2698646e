/*
 * Gson request body asking the device for a page of time-lapse missions: client_id, a start_index
 * to end_index window, and optional start_time and end_time that default to null.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName

data class DevGetTimeLapseMissionListReq(@SerializedName(value = "client_id") val clientId: String,
                                         @SerializedName(value = "start_time") val startTime: Long? = null,
                                         @SerializedName(value = "end_time") val endTime: Long? = null,
                                         @SerializedName(value = "start_index") val startIndex: Int,
                                         @SerializedName(value = "end_index") val endIndex: Int)
