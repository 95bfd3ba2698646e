/*
 * Carries a highlight list query for one device channel between two string timestamps, bounded by
 * limit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightListReq(val deviceId:String, val channelId:Int, val startTimestamp:String,
                               val endTimestamp:String, val limit:Int){
    init {
        MethodTrace.enter(40868)
        MethodTrace.exit(40868)
    }
}
