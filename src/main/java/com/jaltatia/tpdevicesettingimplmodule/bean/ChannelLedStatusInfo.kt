package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace as Trace

/**
 * Defaults give a disabled entry with an empty channel name.
 */
data class ChannelLedStatusInfo(
    var enable: Boolean =false,
    var channelName: String = ""
) {
    init {
        Trace.traceIn(14204)
        Trace.traceOut(14204)
    }
}
