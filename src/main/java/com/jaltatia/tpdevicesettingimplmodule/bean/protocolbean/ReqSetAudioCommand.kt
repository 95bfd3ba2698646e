/*
 * Set request that passes "set" to Method and carries a required AudioCommandWrapper under
 * audio_command.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetAudioCommand(
    @SerializedName("audio_command") val audioCommand: AudioCommandWrapper) : Method("set") {
    init {
        MethodTrace.enter(70146)
        MethodTrace.exit(70146)
    }
}
