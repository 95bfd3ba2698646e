/*
 * Holds device, channel, timestamp, source and optional extra content; each construction emits a
 * trace enter and exit paired by id 29882.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class CollectVideoFromCloudReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long,
    val source: Int,
    val extraContent: String?
){
    init {
        MethodTrace.enter(29882)
        MethodTrace.exit(29882)
    }
}
