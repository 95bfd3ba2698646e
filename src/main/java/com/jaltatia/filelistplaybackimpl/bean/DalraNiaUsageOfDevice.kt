/*
 * Holds one device channel's name, used size and last collecting time, keyed by device id and
 * channel id.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DalraNiaUsageOfDevice(
    val deviceId: String,
    val channelId: Int,
    val deviceName: String,
    val usedSize: Long,
    val lastCollectingTime: Long
) {
    init {
        MethodTrace.enter(28781)
        MethodTrace.exit(28781)
    }
}
