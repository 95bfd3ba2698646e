/*
 * Immutable request for a device channel, start and end date strings and a human detection id;
 * construction does not validate them.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetSimilarHumanDerCalendarReq(
    val deviceId: String,
    val channelId: Int,
    val startDate: String,
    val endDate: String,
    val humanDetectId: String
) {


    init {
        // Trace markers around construction
        MethodTrace.enter(43749)
        MethodTrace.exit(43749)
    }
}
