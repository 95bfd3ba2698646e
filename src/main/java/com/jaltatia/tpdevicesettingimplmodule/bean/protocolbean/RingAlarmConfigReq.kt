/*
 * Immutable request holding a device id, a channel number and three alarm switches.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

internal data class RingAlarmConfigReq(
    val deviceId: String,
    val channelId: Int,
    val isEnabled: Boolean,
    val isStrangeAlarmEnabled: Boolean,
    val isVisitRemindSet: Boolean
) {
    /**
     * Enter and exit share id 72061, with nothing between them.
     */
    init {
        MethodTrace.enter(72061)
        MethodTrace.exit(72061)
    }
}
