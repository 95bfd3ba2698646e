/*
 * Request data for one device channel over a string-typed start and end timestamp.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetHumanHighlightCountReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String,
)
