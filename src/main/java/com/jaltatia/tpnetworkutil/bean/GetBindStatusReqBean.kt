/*
 * Bind-status request holding a device ID and a nullable channel ID; each construction emits a
 * trace enter/exit pair.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

internal data class GetBindStatusReqBean(
        //设备ID
        val deviceId: String,
        //通道ID
        val channelId: Int?
) {
    init {
        MethodTrace.enter(49494)
        MethodTrace.exit(49494)
    }
}
