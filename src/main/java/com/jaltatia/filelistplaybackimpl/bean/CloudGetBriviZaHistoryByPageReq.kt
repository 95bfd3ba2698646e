package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Paged request for a visitor's face history within a time range.
 */
data class CloudGetBriviZaHistoryByPageReq(
    @JsonKeyName("deviceId")
    val deviceId: String,
    @JsonKeyName("channelId")
    val channelId: Int,
    @JsonKeyName("watchedVisitorId")
    val watchedVisitorId: String? = null,
    @JsonKeyName("startTimestamp")
    val startTimestamp: String,
    @JsonKeyName("endTimestamp")
    val endTimestamp: String,
    @JsonKeyName("limit")
    val limit: Int
) {
    /**
     * Traced on every construction; watchedVisitorId alone may be omitted, while the timestamps
     * travel as strings, not numbers.
     */
    init {
        MethodTrace.begin(27651)
        MethodTrace.end(27651)
    }
}
