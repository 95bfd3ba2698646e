/*
 * Holds one message type and an array of subtypes, with construction traced.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class CloudGetMsgInfoListReqBean(val msgType: Int, val msgSubTypes: IntArray) {
    init {
        MethodTrace.enter(22628)
        MethodTrace.exit(22628)
    }
}
