/*
 * Request fields for one device channel's event statistics on a given date.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class EventStatisticsOfDateReq(
    val deviceId: String,
    val channelId: Int,
    val date: String,
    val timeZone: String
)
