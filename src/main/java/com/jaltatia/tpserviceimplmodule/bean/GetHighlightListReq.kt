/*
 * Request data for one device channel, a string time window and a result limit.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetHighlightListReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String,
    val limit:Int,
)
