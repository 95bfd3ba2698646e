/*
 * Carries a status-update request keyed by device and channel, where each optional setting stays
 * null unless the caller supplies it.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class UpdateDevSecurityBulletinStatusReq(
    val deviceId: String,
    val channelId: Int,
    val isHighlightOpen: Boolean? = null,
    val isMsgPushOpen: Boolean? = null,
    val humanoidPeriod: String? = null

) {
    init {
        MethodTrace.enter(33848)
        MethodTrace.exit(33848)
    }
}
