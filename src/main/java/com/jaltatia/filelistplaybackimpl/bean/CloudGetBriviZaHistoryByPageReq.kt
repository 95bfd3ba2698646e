/*
 * Gson serializes this paged request. watchedVisitorId alone is optional and defaults to null, and
 * both timestamps travel as strings.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Paged request for a visitor's face history within a time range.
 */
data class CloudGetBriviZaHistoryByPageReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int,
    @SerializedName("watchedVisitorId")
    val watchedVisitorId: String? = null,
    @SerializedName("startTimestamp")
    val startTimestamp: String,
    @SerializedName("endTimestamp")
    val endTimestamp: String,
    @SerializedName("limit")
    val limit: Int
) {
    /**
     * Runs on every construction, copy() included, pairing begin and end on one id.
     */
    init {
        MethodTrace.begin(27651)
        MethodTrace.end(27651)
    }
}
