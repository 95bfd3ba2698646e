/*
 * Groups device ID, channel, time window, starting detection ID and result limit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighFrqHumanDetReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val startHumanDetectId: String,
    val limit: Int) {
    /**
     * Each construction records a paired trace enter and exit.
     */
    init {
        MethodTrace.enter(40313)
        MethodTrace.exit(40313)
    }
}
