/*
 * Identifies a device by string id and a channel by int for a study-care config check.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class CheckDevStudyCareConfigReq(
    val deviceId: String,
    val channelId: Int
) {
    init {
        MethodTrace.enter(15580)
        MethodTrace.exit(15580)
    }
}
