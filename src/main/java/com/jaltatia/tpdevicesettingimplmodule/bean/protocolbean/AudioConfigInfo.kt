/*
 * Holds a non-null AudioConfigBean under Gson key audio_config; unlike the neighbouring beans, it
 * has no default value.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AudioConfigInfo(
    @SerializedName("audio_config")
    val audioConfig: AudioConfigBean
){
    init {
        MethodTrace.enter(33631)
        MethodTrace.exit(33631)
    }
}
