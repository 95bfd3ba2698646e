/*
 * Carries the device id for a card query; init only records a trace.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class QueryCardInfoRequest(val deviceId: String) {
    init {
        MethodTrace.enter(18392)
        MethodTrace.exit(18392)
    }
}
