/*
 * Holds a device, channel and event timestamps to delete; construction records a trace begin/end
 * pair.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DeleteEventsReq(
    val deviceId: String,
    val channelId: Int,
    val timestampList: ArrayList<String>
){
    init {
        MethodTrace.begin(30772)
        MethodTrace.end(30772)
    }
}
