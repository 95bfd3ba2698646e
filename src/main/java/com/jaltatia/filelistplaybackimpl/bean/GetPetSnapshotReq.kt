/*
 * Identifies one pet snapshot by device, optional channel, timestamp and message index, and traces
 * each construction.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetPetSnapshotReq(
    val deviceId: String,
    val channelNum: Int?,
    val timestamp: Long,
    val msgIndex: Long
) {
    init {
        MethodTrace.enter(42975)
        MethodTrace.exit(42975)
    }
}
