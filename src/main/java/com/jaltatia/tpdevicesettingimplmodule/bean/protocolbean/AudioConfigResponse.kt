/*
 * Carries an optional AudioConfig under Gson key audio_config, null by default, and does not
 * extend Method; construction is traced.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AudioConfigResponse(@SerializedName("audio_config") val audioConfig: AudioConfig? = null
){
    init {
        MethodTrace.enter(33687)
        MethodTrace.exit(33687)
    }
}
