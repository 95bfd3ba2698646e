/*
 * Immutable request pairing a device channel and human detection id with a Long timestamp window
 * and a limit, unvalidated on construction.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetSimilarHumanDetReq(
    val deviceId: String,
    val channelId: Int,
    val humanDetectId: String,
    val startTimestamp:Long,
    val endTimestamp:Long,
    val limit:Int
) {


    init {
        // Trace markers around construction
        MethodTrace.enter(43856)
        MethodTrace.exit(43856)
    }
}
