/*
 * Immutable request for a device channel over a window given as strings rather than numbers, plus
 * a limit, unvalidated on construction.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetStudyMiniatureListReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp:String,
    val endTimestamp:String,
    val limit:Int
) {


    init {
        // Trace markers around construction
        MethodTrace.enter(43938)
        MethodTrace.exit(43938)
    }
}
