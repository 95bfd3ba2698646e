/*
 * Requests one page of logs for a device channel; timestamps default "-1", limit 100, filter
 * optional.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDoorbellLogByPageReq(
    val deviceId: String ,
    val channelId: Int,
    val startTimestamp: String= "-1",
    val endTimestamp: String = "-1",
    val supportHiddenVideo: Int = 0,
    val limit: Int = 100,
    val filterOr: DoorbellLogFilterOrBean? = null,
)
