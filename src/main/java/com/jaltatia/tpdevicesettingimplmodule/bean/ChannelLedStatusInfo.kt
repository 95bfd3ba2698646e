/*
 * Mutable LED state for one channel, which starts disabled with an empty name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChannelLedStatusInfo(
    var enable: Boolean =false,
    var channelName: String = ""
) {
    init {
        MethodTrace.traceIn(14204)
        MethodTrace.traceOut(14204)
    }
}
