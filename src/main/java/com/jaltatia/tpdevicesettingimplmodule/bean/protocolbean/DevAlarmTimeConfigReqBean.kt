/*
 * Pairs a method name with a DevAlarmTimeConfigBody as the request's sensor payload.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DevAlarmTimeConfigReqBean(
    val method: String,
    val sensor: DevAlarmTimeConfigBody,
) {
    init {
        MethodTrace.enter(45789)
        MethodTrace.exit(45789)
    }
}
