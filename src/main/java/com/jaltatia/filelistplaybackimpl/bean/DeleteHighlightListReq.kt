/*
 * Names a device, channel and highlight timestamps to delete; construction records a trace
 * begin/end pair.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DeleteHighlightListReq(
    val deviceId: String,
    val channelId: Int,
    val timestampList: ArrayList<String>
){
    init {
        MethodTrace.begin(30912)
        MethodTrace.end(30912)
    }
}
