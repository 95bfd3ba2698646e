/*
 * Holds an optional timer String, which Gson reads from the "timer" key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ManualAlarmResponse(
    val timer: String? = null
) {
    init {
        MethodTrace.enter(40247)
        MethodTrace.exit(40247)
    }
}
