package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Paged request for the history visitor list of a device channel.
 */
data class CloudGetHistoryVisitorListReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("sequenceId")
    val sequenceId: String
) {
    /**
     * Traced on every construction with its own id; the begin and end calls must keep matching
     * ids.
     */
    init {
        MethodTrace.begin(27568)
        MethodTrace.end(27568)
    }
}
