/*
 * Extends IPCBaseFilter with a mutable list of cloud time values, and traces construction.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class IPCServiceMessageFilter constructor(
        var cloudTimes: MutableList<Long> = mutableListOf()
) : IPCBaseFilter() {
    init {
        MethodTrace.enter(24527)
        MethodTrace.exit(24527)
    }
}
