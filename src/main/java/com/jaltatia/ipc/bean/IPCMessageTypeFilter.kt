/*
 * Pairs a message type with a mutable list of sub-type codes, and traces each construction.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class IPCMessageTypeFilter constructor(
        var messageType: Int = 0,
        val subTypes: MutableList<Int> = mutableListOf<Int>()
) {
    init {
        MethodTrace.enter(24320)
        MethodTrace.exit(24320)
    }
}
