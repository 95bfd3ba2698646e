/*
 * Pairs a channel name with a mutable switch state, defaulting to off and an empty name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChannelSwitchStatusInfo(var enable: Boolean = false,val channelName: String = "") {
    init {
        MethodTrace.enter(15455)
        MethodTrace.exit(15455)
    }
}
