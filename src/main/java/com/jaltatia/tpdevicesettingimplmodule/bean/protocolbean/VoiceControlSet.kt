/*
 * A "set" request that Gson serializes with the VoiceControl under the "voice_control" key;
 * construction only records a trace enter/exit pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class VoiceControlSet(@SerializedName("voice_control") val voiceControl: VoiceControl) : Method("set") {
    init {
        MethodTrace.enter(79246)
        MethodTrace.exit(79246)

    }
}
