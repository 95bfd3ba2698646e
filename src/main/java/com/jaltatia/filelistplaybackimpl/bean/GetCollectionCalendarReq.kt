/*
 * Holds one calendar query: optional device, channel and source list, plus a required date range
 * and time zone.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetCollectionCalendarReq (
    val deviceId: String ?,
    val channelId: Int ?,
    val sourceList: ArrayList<Int> ?,
    val startDate: String,
    val endDate: String,
    val timeZone: String
) {
    init {
        MethodTrace.enter(38308)
        MethodTrace.exit(38308)
    }
}
