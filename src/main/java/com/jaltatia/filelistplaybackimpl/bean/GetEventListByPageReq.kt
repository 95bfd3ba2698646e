/*
 * Describes a paged event query as a device, a channel, a start and end timestamp string, a page
 * size, and optional boolean feature flags that default to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetEventListByPageReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String,
    val limit: Int,
    val functionMap: Map<String, Boolean>? = null,
)
