/*
 * Holds reboot data as a string-to-string map, with a paired trace call.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class RebootPortBean(val reboot: Map<String, String>) {
    init {
        MethodTrace.enter(66866)
        MethodTrace.exit(66866)
    }
}
