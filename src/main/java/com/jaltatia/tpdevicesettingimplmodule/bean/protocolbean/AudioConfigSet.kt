package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Passes "set" to Method; null speaker or microphone values leave those volumes unset.
 */
data class AudioConfigSet(@c_2("audio_config") val audioConfig: AudioConfig? = null
): Method("set"){
    init {
        MethodTrace.enter(33731)
        MethodTrace.exit(33731)
    }
}
