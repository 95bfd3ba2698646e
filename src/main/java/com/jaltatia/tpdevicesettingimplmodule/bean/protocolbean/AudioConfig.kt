/*
 * Pairs optional microphone and speaker AudioVolume values, both null by default, under matching
 * Gson keys; construction calls MethodTrace.enter then exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AudioConfig(
    @SerializedName("microphone") val microphone: AudioVolume? = null,
    @SerializedName("speaker") val speaker: AudioVolume? = null
){
    init {
        MethodTrace.enter(33439)
        MethodTrace.exit(33439)
    }
}
