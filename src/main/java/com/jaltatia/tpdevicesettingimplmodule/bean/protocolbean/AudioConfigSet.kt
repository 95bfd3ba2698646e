/*
 * Passes "set" to Method and carries an optional AudioConfig under audio_config, the same type
 * that AudioConfigResponse holds.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AudioConfigSet(@SerializedName("audio_config") val audioConfig: AudioConfig? = null
): Method("set"){
    init {
        MethodTrace.enter(33731)
        MethodTrace.exit(33731)
    }
}
