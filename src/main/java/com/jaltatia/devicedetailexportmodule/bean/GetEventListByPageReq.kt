/*
 * Request fields for one page of events; every field has a default, so callers may omit any.
 */
package com.jaltatia.devicedetailexportmodule.bean

data class GetEventListByPageReq(
    val deviceId: String? = null,
    val channelId: Int = 0,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val limit: Int = 0,
    val functionMap: Map<String, Boolean>? = null
)
