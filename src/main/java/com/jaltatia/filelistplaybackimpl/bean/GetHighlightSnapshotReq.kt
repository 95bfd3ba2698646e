/*
 * Requests a highlight snapshot for one device channel at a given string timestamp.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightSnapshotReq(val deviceId:String, val channelId:Int, val timestamp:String){
    init {
        MethodTrace.enter(40962)
        MethodTrace.exit(40962)
    }
}
