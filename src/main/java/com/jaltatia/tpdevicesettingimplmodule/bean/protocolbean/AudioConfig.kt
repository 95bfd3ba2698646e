package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Both volumes default to null, so one of microphone or speaker can be sent alone.
 */
data class AudioConfig(
    @c_2("microphone") val microphone: AudioVolume? = null,
    @c_2("speaker") val speaker: AudioVolume? = null
){
    init {
        MethodTrace.enter(33439)
        MethodTrace.exit(33439)
    }
}
