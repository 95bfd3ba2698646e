/*
 * Carries a device id and channel with three optional switches, each null unless the caller passes
 * one.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class UpdateDevPetDetStatusReq(
    val deviceId: String,
    val channelId: Int,
    val isDetectOpen: Boolean? = null,
    val isHighlightOpen: Boolean? = null,
    val isMsgPushOpen: Boolean? = null
) {
    init {
        MethodTrace.enter(30773)
        MethodTrace.exit(30773)
    }
}
