package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * Names one snapshot by device, channel and a String timestamp.
 */
data class GetHighlightSnapshotReq(val deviceId:String, val channelId:Int, val timestamp:String){
    init {
        MethodTrace.v(40962)
        MethodTrace.y(40962)
    }
}
