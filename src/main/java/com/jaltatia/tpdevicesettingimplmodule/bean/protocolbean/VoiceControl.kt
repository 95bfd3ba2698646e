/*
 * Wraps a VoiceControlInfo; the init block only records a trace enter/exit pair and changes no
 * state.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class VoiceControl(val info: VoiceControlInfo) {
    init {
        MethodTrace.enter(79201)
        MethodTrace.exit(79201)

    }

}
