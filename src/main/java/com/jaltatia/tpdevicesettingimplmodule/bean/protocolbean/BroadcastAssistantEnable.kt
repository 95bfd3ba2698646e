/*
 * Holds the raw enable string and reports it as a Boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class BroadcastAssistantEnable(
    private var enable: String?
) {
    fun getAssistantEnable(): Boolean {
        MethodTrace.enter(36605)
        // True only for exact "on"; null or other text is false.
        val result = "on" == enable
        MethodTrace.exit(36605)
        return result
    }
}
