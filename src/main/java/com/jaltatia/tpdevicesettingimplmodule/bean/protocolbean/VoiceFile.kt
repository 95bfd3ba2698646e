/*
 * Pairs a voice file id with its text; both default to empty strings, and construction only
 * records a trace pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class VoiceFile(
    val fileId: String = "",
    val text: String = ""
) {
    init {
        MethodTrace.enter(79270)
        MethodTrace.exit(79270)
    }
}
