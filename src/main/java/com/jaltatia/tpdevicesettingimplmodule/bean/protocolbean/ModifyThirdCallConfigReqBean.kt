/*
 * Request payload carrying a device id, channel and call mode; construction only emits trace enter
 * and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ModifyThirdCallConfigReqBean(
        val deviceId: String,
        val channelId: Int,
        val callMode: Int
) {
    init {
        MethodTrace.enter(58736)
        MethodTrace.exit(58736)
    }
}
