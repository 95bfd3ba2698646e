/*
 * Immutable value of a device ID, a message index and an optional channel number, which defaults
 * to null.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

data class GetCloudAlarmImageReq(
    val deviceId: String,
    val channelNum: Int? = null,
    val msgIndex: Long
) {
    init {
        MethodTrace.enter(13864)
        MethodTrace.exit(13864)
    }
}
