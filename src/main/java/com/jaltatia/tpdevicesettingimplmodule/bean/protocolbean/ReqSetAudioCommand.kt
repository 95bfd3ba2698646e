package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * This bean uses method "set" through the base class.
 */
data class ReqSetAudioCommand(
    @c_2("audio_command") val audioCommand: AudioCommandWrapper) : Method("set") {
    init {
        MethodTrace.v(70146)
        MethodTrace.y(70146)
    }
}
