/*
 * Carries a device id and channel with two optional switches, each null unless the caller passes
 * one.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class UpdateDevTimeMiniatureStatusReq(
    val deviceId: String,
    val channelId: Int,
    val isTimeMiniatureOpen: Boolean? = null,
    val isMsgPushOpen: Boolean? = null
) {
    init {
        MethodTrace.enter(30886)
        MethodTrace.exit(30886)
    }
}
