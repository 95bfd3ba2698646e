/*
 * Request with device, channel, string timestamp window and limit; its constructor does no
 * validation.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetTimeMiniatureListReq(val deviceId: String, val channelId: Int, val startTimestamp:String, val endTimestamp:String, val limit:Int) {


    init {
        // Trace markers around construction
        MethodTrace.enter(44081)
        MethodTrace.exit(44081)
    }
}
