/*
 * Highlight-list request fields, all defaulted; unlike the event-list request, it has no function
 * map.
 */
package com.jaltatia.devicedetailexportmodule.bean

data class GetHighlightListReq(
    val deviceId: String? = null,
    val channelId: Int = 0,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val limit: Int = 0
)
