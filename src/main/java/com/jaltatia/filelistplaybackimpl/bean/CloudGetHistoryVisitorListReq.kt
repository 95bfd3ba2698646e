package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Paged request for the history visitor list of a device channel.
 */
data class CloudGetHistoryVisitorListReq(
    @JsonKeyName("deviceId")
    val deviceId: String,
    @JsonKeyName("channelId")
    val channelId: Int,
    @JsonKeyName("limit")
    val limit: Int,
    @JsonKeyName("sequenceId")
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
