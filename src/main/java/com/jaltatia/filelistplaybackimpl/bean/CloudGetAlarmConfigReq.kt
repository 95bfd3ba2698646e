package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Request for the alarm configuration of a device channel.
 */
data class CloudGetAlarmConfigReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int
) {
    /**
     * Each construction records a begin/end trace pair under the same id, so this id must stay
     * unique to this class.
     */
    init {
        MethodTrace.begin(27326)
        MethodTrace.end(27326)
    }
}
