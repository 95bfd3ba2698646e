/*
 * Bundles a device id, channel, timestamp string and event type array.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * The generated equals and hashCode compare eventTypeList by reference.
 */
data class GetVideoEventBitmapByTypeReq(
        val deviceId: String,
        val channelId: Int,
        val timestamp: String,
        val eventTypeList: IntArray
    ){
    init {
        MethodTrace.enter(44460)
        MethodTrace.exit(44460)
    }
}
